#!/usr/bin/env python3
"""Developer tool for the left-out list (build/left-out.txt).

  python3 build/compile_check.py PATH...   compiles the Java sources of the build together with the
      given files or folders (relative to src/main/java, or to stubs/ with a stubs/ prefix) and
      prints the errors in those files.
  python3 build/compile_check.py --update  finds which Java sources of src/main/java compile,
      leaving out in turn each one with an error, and rewrites build/left-out.txt to name the
      rest, with the Kotlin files that it already names.

It uses javac on the class path that Maven resolves, after `mvn -q generate-sources` has made R
and unpacked the AARs.
"""
import os
import re
import subprocess
import sys
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
GEN = [os.path.join(ROOT, p) for p in ('stubs', 'target/generated-sources/r', 'target/generated-sources/aidl')]


def lines(path):
    with open(path) as f:
        return [l.strip() for l in f if l.strip()]


def classpath():
    cp_file = os.path.join(ROOT, 'target/classpath.txt')
    if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime(os.path.join(ROOT, 'pom.xml')):
        subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                        '-Dmdep.outputFile=' + cp_file], cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
    with open(cp_file) as f:
        return f.read().strip() + ':' + os.path.join(ROOT, 'target/classes')


def java_files(base):
    return sorted(os.path.relpath(os.path.join(d, f), base)
                  for d, _, fs in os.walk(base) for f in fs if f.endswith('.java'))


def javac(rel_files, cp):
    extra = [os.path.join(d, f) for base in GEN for d, _, fs in os.walk(base) for f in fs if f.endswith('.java')]
    with tempfile.TemporaryDirectory() as tmp:
        args = os.path.join(tmp, 'files')
        with open(args, 'w') as f:
            f.write('\n'.join([os.path.join(SRC, r) for r in rel_files] + extra))
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-proc:none', '-encoding', 'UTF-8',
                            '-d', os.path.join(tmp, 'out'), '-cp', cp, '@' + args],
                           capture_output=True, text=True)
    return r


def errors_by_file(stderr):
    out = {}
    for block in re.split(r'\n(?=/)', stderr):
        m = re.match(r'(/[^:\n]+\.java):\d+: error', block)
        if m:
            out.setdefault(m.group(1), []).append(block.strip())
    return out


def main():
    cp = classpath()
    not_compiled = set(lines(os.path.join(ROOT, 'build/not-compiled.txt')))
    left_out = lines(os.path.join(ROOT, 'build/left-out.txt'))
    every = [f for f in java_files(SRC) if f not in not_compiled]
    if sys.argv[1:] == ['--update']:
        cand = every
        while True:
            r = javac(cand, cp)
            errs = errors_by_file(r.stderr)
            outside = [p for p in errs if not p.startswith(SRC + '/')]
            if outside:
                print('errors outside src/main/java:\n' + '\n'.join(e for p in outside for e in errs[p]))
                sys.exit(1)
            bad = {os.path.relpath(p, SRC) for p in errs}
            print(f'{len(cand)} files, {len(bad)} with errors', flush=True)
            if not bad:
                break
            cand = [f for f in cand if f not in bad]
        keep = set(cand)
        kotlin = [f for f in left_out if f.endswith('.kt')]
        new = sorted(set(f for f in every if f not in keep) | set(kotlin))
        with open(os.path.join(ROOT, 'build/left-out.txt'), 'w') as f:
            f.write('\n'.join(new) + '\n')
        print(f'left out: {len(new)} ({len(kotlin)} Kotlin)')
        return
    wanted = set()
    for p in sys.argv[1:]:
        full = os.path.abspath(p if os.path.isabs(p) or p.startswith(('stubs', 'src')) else os.path.join(SRC, p))
        if os.path.isdir(full):
            wanted.update(os.path.join(d, f) for d, _, fs in os.walk(full) for f in fs if f.endswith('.java'))
        else:
            wanted.add(full)
    in_build = [f for f in every if f not in set(left_out)]
    extra = [os.path.relpath(w, SRC) for w in wanted if w.startswith(SRC + '/')]
    r = javac(sorted(set(in_build) | set(extra)), cp)
    errs = errors_by_file(r.stderr)
    shown = 0
    for path in sorted(errs):
        if path in wanted or not wanted:
            for e in errs[path]:
                print(e)
                shown += 1
    others = sum(len(v) for p, v in errs.items() if p not in wanted)
    print(f'{shown} errors in the given files; {others} elsewhere')


if __name__ == '__main__':
    main()
