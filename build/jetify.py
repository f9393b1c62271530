"""Points an old library's classes at AndroidX in place of the old support library (android.support.*),
as Google's jetifier does, so that its views take the app's AndroidX types (RecyclerView, ViewPager).

  python3 build/jetify.py CLASSES_DIR

Each class file's constant pool is rewritten: every support class name that the libraries in the
build use is replaced by its AndroidX name, and a class that sits in a support package itself is
moved to the AndroidX package. Only the names in MAP are known; an unknown support name stays.
"""
import os
import struct
import sys

# Longest first: a prefix ending in '/' maps a whole package.
MAP = [
    ('android/support/v7/widget/helper/', 'androidx/recyclerview/widget/'),
    ('android/support/v7/widget/', 'androidx/recyclerview/widget/'),
    ('android/support/v4/view/BetterViewPager', 'androidx/viewpager/widget/BetterViewPager'),
    ('android/support/v4/view/PagerAdapter', 'androidx/viewpager/widget/PagerAdapter'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/ViewCompat', 'androidx/core/view/ViewCompat'),
    ('android/support/v4/widget/DrawerLayout', 'androidx/drawerlayout/widget/DrawerLayout'),
    ('android/support/v4/widget/ScrollerCompat', 'androidx/core/widget/ScrollerCompat'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v4/widget/TextViewCompat', 'androidx/core/widget/TextViewCompat'),
    ('android/support/v4/content/res/ResourcesCompat', 'androidx/core/content/res/ResourcesCompat'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/util/SparseArrayCompat', 'androidx/collection/SparseArrayCompat'),
    ('android/support/annotation/', 'androidx/annotation/'),
]
MAP = [(a.encode(), b.encode()) for a, b in MAP]


def rename(data):
    for old, new in MAP:
        data = data.replace(old, new)
    return data


def rewrite(code):
    """Returns the class file with its Utf8 constants renamed; the rest is copied as it is."""
    count = struct.unpack('>H', code[8:10])[0]
    out = bytearray(code[:10])
    pos = 10
    i = 1
    while i < count:
        tag = code[pos]
        if tag == 1:
            length = struct.unpack('>H', code[pos + 1:pos + 3])[0]
            text = rename(code[pos + 3:pos + 3 + length])
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            pos += 3 + length
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2,
                    17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += code[pos:pos + 1 + size]
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out += code[pos:]
    return bytes(out)


root = sys.argv[1]
for d, _, files in os.walk(root):
    for f in files:
        if not f.endswith('.class'):
            continue
        path = os.path.join(d, f)
        with open(path, 'rb') as fh:
            code = fh.read()
        new = rewrite(code)
        rel = os.path.relpath(path, root).replace(os.sep, '/').encode()
        target = os.path.join(root, rename(rel).decode())
        if new != code or target != path:
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as fh:
                fh.write(new)
            if target != path:
                os.remove(path)
