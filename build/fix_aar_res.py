"""Mends, in place, what Debian's aapt 10 rejects in an AAR's res/ folder:
- <id name="x"/> is written <item type="id" name="x"/>;
- format= on a redefined android: attr is dropped;
- each @id/x that is used is declared in one values file, so that use before definition links.
"""
import os
import re
import sys

res = sys.argv[1]
ids = set()
for root, _, files in os.walk(res):
    for f in files:
        if not f.endswith('.xml'):
            continue
        path = os.path.join(root, f)
        with open(path, encoding='utf-8') as fh:
            text = fh.read()
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', new))
        if new != text:
            with open(path, 'w', encoding='utf-8') as fh:
                fh.write(new)
if ids:
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'zz_used_ids.xml'), 'w', encoding='utf-8') as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            fh.write(f'    <item type="id" name="{i}"/>\n')
        fh.write('</resources>\n')
