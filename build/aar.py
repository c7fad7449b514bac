#!/usr/bin/env python3
"""Build step (run by exec-maven-plugin in generate-sources): puts the AARs that Maven copied
under target/aar/ on the class path and makes the R classes with Debian's aapt.

- unpacks each AAR, its classes.jar and libs/*.jar into target/classes (test-only AARs into
  target/test-classes);
- runs aapt once over src/main/res and the AARs' res, with the assets of all merged;
- writes an R class for each AAR's package from its R.txt with the ids aapt gave;
- writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
X = os.path.join(T, 'aar-x')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.ralratro.app.patriarch'
EXTRA_PACKAGES = 'com.ralratro.app.common'


def unpack(aar, classes):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(X, name)
    stamp = os.path.join(out, '.done')
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        open(stamp, 'w').close()
    os.makedirs(classes, exist_ok=True)
    jars = glob.glob(os.path.join(out, 'classes.jar')) + glob.glob(os.path.join(out, 'libs', '*.jar'))
    for jar in jars:
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.startswith('META-INF/') or n.endswith('/'):
                    continue
                dest = os.path.join(classes, n)
                if not os.path.exists(dest):
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with open(dest, 'wb') as f:
                        f.write(z.read(n))
    return out


def package_of(out):
    m = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read())
    return m.group(1)


def fix_res(res):
    """aapt v1 refuses a format on an android: attr that a library redeclares."""
    for p in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(p, encoding='utf-8').read()
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
        if new != text:
            open(p, 'w', encoding='utf-8').write(new)


def read_symbols(path):
    syms = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            syms[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return syms


def write_r(package, lib_txt, app_syms, gen):
    classes = {}
    for (typ, name), _ in read_symbols(lib_txt).items():
        if (typ, name) in app_syms:
            classes.setdefault(typ, []).append((name, app_syms[(typ, name)]))
    lines = ['package %s;' % package, '', 'public final class R {']
    for typ in sorted(classes):
        lines.append('    public static final class %s {' % typ)
        for name, (jtype, value) in classes[typ]:
            if jtype == 'int[]':
                value = 'new int[] ' + value
            lines.append('        public static final %s %s = %s;' % (jtype, name, value))
        lines.append('    }')
    lines.append('}')
    d = os.path.join(gen, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')


def main():
    main_aars = sorted(glob.glob(os.path.join(T, 'aar', 'main', '*.aar')))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(T, 'aar', 'test', '*.aar'))) if os.path.basename(a) not in names]
    libs = [unpack(a, os.path.join(T, 'classes')) for a in main_aars]
    for a in test_aars:
        unpack(a, os.path.join(T, 'test-classes'))

    # ids that library layouts name before declaring them
    ids_res = os.path.join(T, 'lib-ids', 'res')
    ids = set()
    res_dirs = []
    for out in libs:
        res = os.path.join(out, 'res')
        if os.path.isdir(res):
            fix_res(res)
            res_dirs.append(res)
        txt = os.path.join(out, 'R.txt')
        if os.path.exists(txt):
            ids.update(name for (typ, name) in read_symbols(txt) if typ == 'id')
    os.makedirs(os.path.join(ids_res, 'values'), exist_ok=True)
    with open(os.path.join(ids_res, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('    <item type="id" name="%s"/>\n' % i for i in sorted(ids))
        f.write('</resources>\n')

    assets = os.path.join(T, 'merged-assets')
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for src in [os.path.join(o, 'assets') for o in libs] + [os.path.join(ROOT, 'src', 'main', 'assets')]:
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)

    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(T, 'r-txt')
    os.makedirs(symbols, exist_ok=True)
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    apk = os.path.join(T, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for res in res_dirs + [ids_res]:
        cmd += ['-S', res]
    cmd += ['-A', assets, '-J', gen, '--output-text-symbols', symbols, '-F', apk,
            '--extra-packages', EXTRA_PACKAGES]
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit(r.returncode)

    app_syms = read_symbols(os.path.join(symbols, 'R.txt'))
    done = {APP_PACKAGE, EXTRA_PACKAGES}
    for out in libs:
        txt = os.path.join(out, 'R.txt')
        if os.path.exists(txt) and os.path.getsize(txt):
            package = package_of(out)
            if package not in done:
                done.add(package)
                write_r(package, txt, app_syms, gen)

    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (manifest, apk, APP_PACKAGE))


if __name__ == '__main__':
    main()
