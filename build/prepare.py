#!/usr/bin/env python3
"""Build step that Maven runs in generate-sources.

1. Takes each AAR of the class path (target/deps.txt, written by maven-dependency-plugin):
   its classes.jar goes to target/aar-classes (copied into target/classes, so javac, kotlinc and
   surefire see it) and its res/ to target/aars/<name>/res, with the mechanical fixes Debian's
   aapt v1 needs.
2. Lays target/gen-src: the sources of src/main/java and stubs/, less the files that
   build/leftout.txt names, as symbolic links.
3. Runs aapt: R classes (app, com.lordaren.ktv.buildaar and every AAR package) into target/gen-src,
   and the resource apk target/resources.ap_ that Robolectric loads.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA_PACKAGES = ['com.lordaren.ktv.buildaar']


def left_out():
    out = set()
    with open(os.path.join(ROOT, 'build', 'leftout.txt'), encoding='utf-8') as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                out.add(line)
    return out


def fix_res(res):
    """aapt v1 fixes: <id name>, format= on android: attrs, ids used before their @+id."""
    ids = set()
    for folder, _, files in os.walk(res):
        for name in files:
            path = os.path.join(folder, name)
            if not name.endswith('.xml'):
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            ids.update(re.findall(r'@\+id/([\w.]+)', text))
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            fixed = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', fixed)
            fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', fixed)
            if fixed != text:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(fixed)
    if ids:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'zz_aapt_ids.xml'), 'w', encoding='utf-8') as f:
            f.write('<resources>\n%s</resources>\n' % ''.join(
                '  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))


def unpack_aars():
    with open(os.path.join(TARGET, 'deps.txt'), encoding='utf-8') as f:
        deps = [d for d in f.read().strip().split(os.pathsep) if d.endswith('.aar')]
    classes = os.path.join(TARGET, 'aar-classes')
    res_dirs, packages = [], []
    for aar in sorted(deps):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, 'aars', name)
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace')
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            names = z.namelist()
            if not os.path.exists(os.path.join(out, '.unpacked-2')):
                if 'classes.jar' in names:
                    with zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))) as jar:
                        for entry in jar.namelist():
                            if (entry.endswith('.class') and not entry.endswith('module-info.class')
                                    or entry.endswith('.kotlin_module')):
                                jar.extract(entry, classes)
                for entry in names:
                    if entry.startswith('res/') and not entry.endswith('/'):
                        z.extract(entry, out)
                if os.path.isdir(os.path.join(out, 'res')):
                    fix_res(os.path.join(out, 'res'))
                os.makedirs(out, exist_ok=True)
                open(os.path.join(out, '.unpacked-2'), 'w').close()
        # The old support libraries' res repeat androidx's under other formats: aapt takes androidx's,
        # and their R classes come from --extra-packages all the same.
        if os.path.isdir(os.path.join(out, 'res')) and '/com/android/support/' not in aar:
            res_dirs.append(os.path.join(out, 'res'))
    shutil.copytree(classes, os.path.join(TARGET, 'classes'), dirs_exist_ok=True)
    return res_dirs, packages


def lay_sources():
    skip = left_out()
    src = os.path.join(TARGET, 'gen-src')
    shutil.rmtree(src, ignore_errors=True)
    for base in ('src/main/java', 'stubs'):
        top = os.path.join(ROOT, base)
        for folder, _, files in os.walk(top):
            for name in files:
                if not name.endswith(('.java', '.kt')):
                    continue
                path = os.path.join(folder, name)
                rel = os.path.relpath(path, ROOT)
                if rel in skip:
                    continue
                dest = os.path.join(src, os.path.relpath(path, top))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(path, dest)


def run_aapt(res_dirs, packages):
    gen = os.path.join(TARGET, 'gen-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml')]
    if os.path.isdir(os.path.join(ROOT, 'src/main/res')):
        cmd += ['-S', os.path.join(ROOT, 'src/main/res')]
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    cmd += ['--extra-packages', ':'.join(EXTRA_PACKAGES + sorted(set(packages))),
            '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_')]
    if subprocess.call(cmd) != 0:
        sys.exit('aapt failed')
    src = os.path.join(TARGET, 'gen-src')
    for folder, _, files in os.walk(gen):
        for name in files:
            path = os.path.join(folder, name)
            dest = os.path.join(src, os.path.relpath(path, gen))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            if os.path.lexists(dest):
                os.remove(dest)
            shutil.copy(path, dest)


def main():
    classes = os.path.join(TARGET, 'classes')
    shutil.rmtree(classes, ignore_errors=True)  # no class of a file now left out may linger
    res_dirs, packages = unpack_aars()
    lay_sources()
    run_aapt(res_dirs, packages)


if __name__ == '__main__':
    main()
