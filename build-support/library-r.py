"""Writes R.java for each library package: the app's linked ids for the symbols that the library's
own R.txt names. Usage: library-r.py <app R.txt> <source root> <unpacked AAR dir>..."""
import os
import re
import sys

app_txt, root, dirs = sys.argv[1], sys.argv[2], sys.argv[3:]


def read(path):
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                kind, cls, name, value = parts
                symbols[(cls, name)] = (kind, value.strip())
    return symbols


app = read(app_txt)
packages = {}
for d in dirs:
    txt, manifest = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not (os.path.isfile(txt) and os.path.isfile(manifest)):
        continue
    match = re.search(r'package="([^"]+)"', open(manifest).read())
    if match and match.group(1) != 'com.brarelin.speedometer':
        packages.setdefault(match.group(1), set()).update(read(txt))

for package, wanted in packages.items():
    classes = {}
    for cls, name in wanted:
        if (cls, name) in app:
            classes.setdefault(cls, []).append((name,) + app[(cls, name)])
    lines = ['package %s;' % package, '', 'public final class R {']
    for cls in sorted(classes):
        lines.append('  public static final class %s {' % cls)
        for name, kind, value in sorted(classes[cls]):
            lines.append('    public static %s %s = %s;' % (kind, name, value))
        lines.append('  }')
    lines.append('}')
    folder = os.path.join(root, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('\n'.join(lines) + '\n')
