#!/usr/bin/env python3
"""Finds which left-out files compile: takes the files of build/leftout.txt's last section that lie
under the given path prefixes (all of them when none is given) back into the build, compiles, and
puts back every file with an error until the compile is green. Rewrites build/leftout.txt.

  python3 build/fixpoint.py [src/main/java/some/package/ ...]
  python3 build/fixpoint.py --continue      (keeps the list as it is and only adds failures)
"""
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, 'build', 'leftout.txt')
MARK = '# Files that do not compile yet'
ERROR = re.compile(r'(?:file://)?%s/target/gen-src/(\S+?\.(?:kt|java))[:\[]' % re.escape(ROOT))


def read():
    with open(LIST, encoding='utf-8') as f:
        head, _, tail = f.read().partition(MARK)
    rest = tail.split('\n', 1)[1] if '\n' in tail else ''
    return head, MARK + tail.split('\n', 1)[0], [l for l in rest.splitlines() if l.strip()]


def write(head, mark, files):
    with open(LIST, 'w', encoding='utf-8') as f:
        f.write(head + mark + '\n' + ''.join(p + '\n' for p in sorted(set(files))))


def source_of(rel):
    for base in ('src/main/java', 'stubs'):
        if os.path.exists(os.path.join(ROOT, base, rel)):
            return os.path.join(base, rel)
    return None


def main():
    head, mark, out = read()
    prefixes = sys.argv[1:]
    if prefixes != ['--continue']:
        out = [p for p in out if prefixes and not any(p.startswith(x) for x in prefixes)]
    while True:
        write(head, mark, out)
        run = subprocess.run([os.environ.get('MVN', 'mvn'), '-o', '-q', 'compile'], cwd=ROOT, capture_output=True, text=True)
        bad = set()
        for m in ERROR.finditer(run.stdout + run.stderr):
            src = source_of(m.group(1))
            if src is None:
                sys.exit('error outside the sources: %s' % m.group(1))
            bad.add(src)
        if run.returncode == 0:
            print('green; %d files left out' % len(out))
            return
        if not bad:
            sys.exit(run.stdout[-3000:] + run.stderr[-3000:])
        print('%d files with errors, left out' % len(bad), flush=True)
        out += sorted(bad)


if __name__ == '__main__':
    main()
