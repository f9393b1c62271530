#!/usr/bin/env python3
"""Developer tool for the left-out list (build/left-out.txt).

  python3 build/compile_check.py PATH...   compiles the Java sources of the build together with the
      given files or folders (relative to src/main/java, or to stubs/ with a stubs/ prefix) and
      prints the errors in those files.
  python3 build/compile_check.py --all PATH...   the same, but against every source, left out or
      not (the Kotlin files that compile included), to see a file's own errors while the files it
      needs are still left out.
  python3 build/compile_check.py --update  finds which Java and Kotlin sources of src/main/java
      compile, leaving out in turn each one with an error, and rewrites build/left-out.txt to name
      the rest.

It uses javac, and the Kotlin compiler that the Kotlin Maven plugin brought, on the class path that
Maven resolves, after `mvn -q generate-sources` has made R and unpacked the AARs.
"""
import os
import re
import shutil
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
        return f.read().strip() + ':' + os.path.join(ROOT, 'target/aar-classes')


def test_classpath():
    cp_file = os.path.join(ROOT, 'target/test-classpath.txt')
    if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime(os.path.join(ROOT, 'pom.xml')):
        subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=test',
                        '-Dmdep.outputFile=' + cp_file], cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
    with open(cp_file) as f:
        return f.read().strip()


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


def kotlin_classpath():
    repo = os.path.expanduser('~/.m2/repository/org/jetbrains')
    jars = []
    for d, _, fs in os.walk(repo):
        jars += [os.path.join(d, f) for f in fs if f.endswith('.jar') and re.match(
            r'(kotlin-(compiler-embeddable|stdlib|script-runtime|daemon-embeddable)-2\.2\.0|kotlin-reflect-1\.6\.10|'
            r'kotlinx-coroutines-core-jvm-1\.8\.0|trove4j-|annotations-13\.0)', f)]
    return ':'.join(jars)


def kotlinc(kt_files, java_files, cp, out):
    shutil.rmtree(out, ignore_errors=True)
    r = subprocess.run(['java', '-cp', kotlin_classpath(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn',
                        '-Xnullability-annotations=@android.annotation:warn', '-cp', cp, '-d', out]
                       + [os.path.join(SRC, f) for f in kt_files + java_files] + GEN,
                       capture_output=True, text=True, cwd=ROOT)
    bad = {os.path.relpath(os.path.join(ROOT, m), SRC)
           for m in re.findall(r'^(?:e: )?(?:file://)?(\S+?\.kt):\d+:\d+:? error', r.stderr, re.M)}
    bad |= {os.path.relpath(m, SRC) for m in re.findall(r'^e: file://(\S+?\.kt):\d+', r.stderr, re.M)}
    return r, bad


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
        with open(os.path.join(ROOT, 'build/left-out.txt'), 'w') as f:
            f.write(''.join(l + '\n' for l in left_out if not l.startswith('aidl/')))
        subprocess.run(['mvn', '-B', '-q', 'generate-sources'], cwd=ROOT, check=True)
        aidl_out = []
        cand = every
        kt_all = sorted(os.path.relpath(os.path.join(d, f), SRC)
                        for d, _, fs in os.walk(SRC) for f in fs if f.endswith('.kt'))
        kt = kt_all
        kout = tempfile.mkdtemp()
        while True:
            before = (len(cand), len(kt))
            while kt:
                r, bad = kotlinc(kt, cand, cp, kout)
                print(f'{len(kt)} Kotlin files, {len(bad)} with errors', flush=True)
                if r.returncode == 0:
                    break
                if not bad:
                    # The compiler failed without naming a file (a crash on a file being edited):
                    # try again, and leave the Kotlin files out of this run if it goes on failing.
                    print(r.stderr[-1500:])
                    crashes = locals().get('crashes', 0) + 1
                    if crashes >= 2:
                        kt = []
                    continue
                kt = [f for f in kt if f not in bad]
            while True:
                r = javac(cand, cp + ':' + kout)
                errs = errors_by_file(r.stderr)
                outside = [p for p in errs if not p.startswith(SRC + '/')]
                gen_aidl = os.path.join(ROOT, 'target/generated-sources/aidl') + '/'
                if outside and all(p.startswith(gen_aidl) for p in outside):
                    # An AIDL interface whose types are left out: leave it out too, for now.
                    aidl_out += ['aidl/' + os.path.relpath(p, gen_aidl)[:-len('.java')] + '.aidl' for p in outside]
                    with open(os.path.join(ROOT, 'build/left-out.txt'), 'a') as f:
                        f.write(''.join(a + '\n' for a in outside and aidl_out))
                    subprocess.run(['bash', 'build/prepare.sh'], cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
                    continue
                if outside:
                    print('errors outside src/main/java:\n' + '\n'.join(e for p in outside for e in errs[p]))
                    sys.exit(1)
                bad = {os.path.relpath(p, SRC) for p in errs}
                print(f'{len(cand)} Java files, {len(bad)} with errors', flush=True)
                if not bad:
                    break
                cand = [f for f in cand if f not in bad]
            if (len(cand), len(kt)) == before:
                break
        # Then the tests, against the sources that compile.
        test_dir = os.path.join(ROOT, 'src/test/java')
        tests = java_files(test_dir) if os.path.isdir(test_dir) else []
        test_cp = cp + ':' + kout + ':' + ':'.join(
            os.path.join(ROOT, p) for p in ('target/test-classes',)) + ':' + test_classpath()
        while tests:
            r = javac(cand + [os.path.relpath(os.path.join(test_dir, t), SRC) for t in tests], test_cp)
            errs = errors_by_file(r.stderr)
            bad = {os.path.relpath(p, test_dir) for p in errs if p.startswith(test_dir + '/')}
            print(f'{len(tests)} tests, {len(bad)} with errors', flush=True)
            if not bad:
                break
            tests = [t for t in tests if t not in bad]
        keep = set(cand) | set(kt) | set(tests)
        # Files written meanwhile are left out too, until the next run.
        now = [f for f in java_files(SRC) if f not in not_compiled] + (java_files(test_dir) if os.path.isdir(test_dir) else []) + sorted(
            os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs if f.endswith('.kt'))
        new = sorted(set(f for f in now if f not in keep) | set(aidl_out))
        with open(os.path.join(ROOT, 'build/left-out.txt'), 'w') as f:
            f.write('\n'.join(new) + '\n')
        print(f'left out: {len(new)} ({len([f for f in new if f.endswith(".kt")])} Kotlin)')
        return
    args = sys.argv[1:]
    whole = args[:1] == ['--all']
    if whole:
        args = args[1:]
        kt = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs if f.endswith('.kt'))
        kout = tempfile.mkdtemp()
        for _ in range(12):
            r, bad = kotlinc(kt, every, cp, kout)
            if r.returncode == 0 or not bad:
                break
            kt = [f for f in kt if f not in bad]
        cp += ':' + kout
    wanted = set()
    for p in args:
        full = os.path.abspath(p if os.path.isabs(p) or p.startswith(('stubs', 'src')) else os.path.join(SRC, p))
        if os.path.isdir(full):
            wanted.update(os.path.join(d, f) for d, _, fs in os.walk(full) for f in fs if f.endswith('.java'))
        else:
            wanted.add(full)
    in_build = every if whole else [f for f in every if f not in set(left_out)]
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
