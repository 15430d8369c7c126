#!/usr/bin/env python3
"""Android resources and AAR classes for a plain Maven build (run in generate-sources).

1. Unzips every AAR named in target/aars.txt (written by dependency:build-classpath) to
   target/aar/<name>/ and puts its classes.jar and libs/*.jar contents into target/classes.
2. Makes each AAR's res/ digestible for Debian's aapt 1 (API 29): see fix_res().
3. Runs aapt on src/main/res + all AAR res dirs -> target/resources.ap_ + R.txt, writes R.java
   for the app and for every AAR package that has an R.txt, and compiles them with javac
   straight into target/classes.
   The manifest given to aapt and Robolectric is target/AndroidManifest.xml, merged with the AARs'.
4. Writes com/android/tools/test_config.properties (read by Robolectric) to target/test-classes.
5. Links src/main/java and stubs/libs (stand-ins for libraries no registry serves) into target/src-main,
   less the files README.md keeps out of the build (its section "Kept out of the build": one
   "- `path`: reason" line each); kotlinc and javac read that tree.
"""
import os, re, shutil, subprocess, sys, zipfile, xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(BASE, 'target')
FW = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
NEW_DIR = re.compile(r'-v(3[1-9]|[4-9]\d)(-|$)')          # res/<type>-v31 ... : API 31+ only
PKG = re.compile(r'\spackage="([^"]+)"')
STUB = {'color': '#00000000', 'drawable': '#00000000', 'dimen': '0dp', 'string': '', 'bool': 'false',
        'integer': '0'}
DYNAMIC_TWINS = [('material_dynamic_color_', 'm3_sys_color_'), ('material_dynamic_', 'm3_ref_palette_'),
                 ('_dynamic_', '_'), ('dynamic_', '')]


def sh(*cmd):
    subprocess.run(cmd, check=True)


def defined(values_xml):
    """(type, name) of the resources a values file defines."""
    out = set()
    try:
        root = ET.parse(values_xml).getroot()
    except ET.ParseError:
        return out
    for e in root:
        if not isinstance(e.tag, str) or 'name' not in e.attrib:
            continue
        t = e.attrib.get('type', e.tag) if e.tag == 'item' else e.tag
        t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(t, t)
        out.add((t, e.attrib['name']))
    return out


def res_names(res, dirs):
    names = set()
    for d in dirs:
        typ = d.split('-')[0]
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            names |= defined(p) if typ == 'values' else {(typ, f.split('.')[0])}
    return names


def fix_res(res, fw_attrs):
    """aapt 1 / API 29 cannot read some things AGP's aapt2 accepts. Rewrites, in place:
    - res/*-v31 and newer dirs are dropped (they may name API 31+ framework resources such as
      @android:color/system_*); a resource defined only there gets a stub in values/ (a dynamic
      colour its static twin, else transparent) so that every R field the library expects
      still exists (the library behaves as on API 30);
    - <macro> (aapt2-only alias) is expanded at its @macro/ uses and removed;
    - <id name="x"/> becomes <item type="id" name="x"/>, and "@id/x" in layouts etc. "@+id/x";
    - <dimen>30%</dimen> becomes <item type="dimen" format="fraction"> (aapt 1 wants the format named);
    - <attr format=".." name="android:x"/> loses its format (framework attrs cannot be redefined);
    - <attr name="android:x"/> in a declare-styleable, x unknown to API 29 (e.g. lStar), becomes
      the private attr android_x: R.styleable.*_android_x keeps its name, no XML sets it."""
    dirs = sorted(os.listdir(res))
    new = [d for d in dirs if NEW_DIR.search(d)]
    old = [d for d in dirs if d not in new]
    kept = res_names(res, old)
    stubs = res_names(res, new) - kept
    for d in new:
        shutil.rmtree(os.path.join(res, d))
    files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    macros = {}
    for f in files:
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()
    for _ in range(5):      # macros may point at macros
        macros = {k: re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], v) for k, v in macros.items()}
    for f in files:
        s0 = s = open(f, encoding='utf-8').read()
        if macros:
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        if not os.path.basename(os.path.dirname(f)).startswith('values'):
            s = s.replace('"@id/', '"@+id/')      # aapt 1 rejects forward references to ids
        s = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
        s = re.sub(r'<attr format="[^"]*" name="android:([^"]+)"\s*/>', r'<attr name="android:\1"/>', s)
        s = re.sub(r'<attr name="android:([^"]+)"\s*/>',
                   lambda m: m.group(0) if m.group(1) in fw_attrs else
                   f'<attr name="android_{m.group(1)}" format="float|integer|boolean|string|reference|color|dimension"/>', s)
        if s != s0:
            open(f, 'w', encoding='utf-8').write(s)
    if stubs:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'api31-stubs.xml'), 'w') as f:
            f.write('<resources>\n')
            for t, n in sorted(stubs):
                if t == 'style':
                    f.write(f'  <style name="{n}" parent=""/>\n')
                elif t == 'id':
                    f.write(f'  <item type="id" name="{n}"/>\n')
                elif t in STUB:   # a dynamic (API 31+) colour falls back to its static twin if there is one
                    twins = [n.replace(a, b) for a, b in DYNAMIC_TWINS if a in n]
                    twin = next((c for c in twins if (t, c) in kept), None)
                    f.write(f'  <item type="{t}" name="{n}">{"@%s/%s" % (t, twin) if twin else STUB[t]}</item>\n')
                else:
                    print(f'android_prep: {res}: no stub for {t}/{n}', file=sys.stderr)
            f.write('</resources>\n')


RTXT = re.compile(r'^(int(?:\[\])?) (\w+) (\w+) (.*)$', re.M)


def write_r(root, pkg, table, names):
    """R.java for pkg with the given (type, name)s and the ids of the app's R.txt."""
    d = os.path.join(root, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    by_type = {}
    for t, n in sorted(names):
        if (t, n) in table:
            by_type.setdefault(t, []).append((n,) + table[(t, n)])
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write(f'package {pkg};\n\npublic final class R {{\n')
        for t, rows in by_type.items():
            f.write(f'  public static final class {t} {{\n')
            f.writelines(f'    public static final {k} {n} = {v};\n' for n, k, v in rows)
            f.write('  }\n')
        f.write('}\n')
    return os.path.join(d, 'R.java')


ANDROID, TOOLS = 'http://schemas.android.com/apk/res/android', 'http://schemas.android.com/tools'
ET.register_namespace('android', ANDROID)
ET.register_namespace('tools', TOOLS)


def merge_manifests(aar_dirs, out):
    """A small manifest merger: the app's manifest plus each AAR's permissions and <application>
    entries (components, meta-data) not declared by name already; ${applicationId} is replaced,
    entries the app marks tools:node="remove" are left out; a component declared twice gets the <meta-data> of both."""
    N, NODE = '{%s}name' % ANDROID, '{%s}node' % TOOLS
    root = ET.parse(MANIFEST).getroot()
    pkg, app = root.get('package'), root.find('application')
    have = {(e.tag, e.get(N)): e for e in list(root) + list(app)}
    for d in aar_dirs:
        f = os.path.join(d, 'AndroidManifest.xml')
        if not os.path.exists(f):
            continue
        lib = ET.fromstring(open(f, encoding='utf-8').read().replace('${applicationId}', pkg))
        entries = [e for e in lib if e.tag in ('uses-permission', 'uses-permission-sdk-23')]
        entries += [e for e in (lib.find('application') if lib.find('application') is not None else [])]
        for e in entries:
            if e.get(N, '').startswith('.'):
                e.set(N, lib.get('package') + e.get(N))
            key = (e.tag, e.get(N))
            if key in have:
                if e.tag not in ('meta-data', 'uses-permission', 'uses-permission-sdk-23') and have[key].get(NODE) != 'remove':
                    known = {m.get(N) for m in have[key]}
                    have[key].extend(m for m in e if m.get(N) not in known)
                continue
            have[key] = e
            (app if e.tag not in ('uses-permission', 'uses-permission-sdk-23') else root).append(e)
    for parent in [root, app] + list(app):
        for e in [e for e in parent if e.get(NODE) == 'remove']:
            parent.remove(e)
    ET.ElementTree(root).write(out, encoding='utf-8', xml_declaration=True)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', out))


def aar_dir(aar):
    parts = aar.split(os.sep)     # .../<group path>/<artifact>/<version>/<artifact>-<version>.aar
    return os.path.join(T, 'aar', parts[-4] + '-' + os.path.basename(aar)[:-4])


def unpack(aars):
    shutil.rmtree(os.path.join(T, 'aar'), ignore_errors=True)
    shutil.rmtree(os.path.join(T, 'classes'), ignore_errors=True)   # stale library classes go too
    fw_attrs = framework_attrs()
    for aar in aars:
        d = aar_dir(aar)
        with zipfile.ZipFile(aar) as z:
            z.extractall(d, [n for n in z.namelist() if not n.startswith('jni/')])
        libs = os.path.join(d, 'libs')
        jars = ['classes.jar'] + (['libs/' + x for x in sorted(os.listdir(libs)) if x.endswith('.jar')]
                                  if os.path.isdir(libs) else [])
        for j in jars:
            if os.path.exists(os.path.join(d, j)):
                with zipfile.ZipFile(os.path.join(d, j)) as z:
                    z.extractall(os.path.join(T, 'classes'), [n for n in z.namelist() if not (
                        n == 'META-INF/MANIFEST.MF' or n.endswith('module-info.class') or n.startswith('META-INF/versions/'))])
        if os.path.isdir(os.path.join(d, 'res')):
            fix_res(os.path.join(d, 'res'), fw_attrs)


def link_sources():
    readme = open(os.path.join(BASE, 'README.md'), encoding='utf-8').read()
    section = readme.split('## Kept out of the build', 1)[1].split('\n## ', 1)[0] if '## Kept out of the build' in readme else ''
    out = set(re.findall(r'^- `(src/main/java/[^`]+)`', section, re.M))
    tree = os.path.join(T, 'src-main')
    shutil.rmtree(tree, ignore_errors=True)
    for src in (os.path.join(BASE, 'src/main/java'), os.path.join(BASE, 'stubs/libs')):
        for r, _, fs in os.walk(src):
            for f in fs:
                if os.path.relpath(os.path.join(r, f), BASE) not in out:
                    dst = os.path.join(tree, os.path.relpath(os.path.join(r, f), src))
                    os.makedirs(os.path.dirname(dst), exist_ok=True)
                    os.symlink(os.path.join(r, f), dst)


def main():
    link_sources()
    listing = open(os.path.join(T, 'aars.txt')).read().strip()
    aars = [a for a in listing.split(os.pathsep) if a]
    stamp = os.path.join(T, 'aar', 'aars.txt')
    if not os.path.exists(stamp) or open(stamp).read().strip() != listing:
        unpack(aars)
        open(stamp, 'w').write(listing)
    apk = os.path.join(T, 'resources.ap_')
    inputs = [stamp, MANIFEST, __file__] + [os.path.join(r, x) for s in ('res', 'assets')
                                            for r, ds, fs in os.walk(os.path.join(BASE, 'src/main', s)) for x in ds + fs]
    if os.path.exists(apk) and os.path.getmtime(apk) >= max(os.path.getmtime(i) for i in inputs):
        return                                           # resources unchanged since the last run
    res, assets, pkgs = [], [], {}
    for d in map(aar_dir, aars):
        if os.path.isdir(os.path.join(d, 'res')):
            res += ['-S', os.path.join(d, 'res')]
        if os.path.isdir(os.path.join(d, 'assets')):
            assets += ['-A', os.path.join(d, 'assets')]
        rtxt = os.path.join(d, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            pkg = PKG.search(open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)
            pkgs.setdefault(pkg, set()).update((t, n) for _, t, n, _ in RTXT.findall(open(rtxt).read()))
    if os.path.isdir(os.path.join(BASE, 'src/main/assets')):
        assets = ['-A', os.path.join(BASE, 'src/main/assets')] + assets
    merged = os.path.join(T, 'AndroidManifest.xml')
    merge_manifests(list(map(aar_dir, aars)), merged)
    rsrc = os.path.join(T, 'r-src')
    shutil.rmtree(rsrc, ignore_errors=True)
    os.makedirs(rsrc)
    sh('aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', merged, '-I', FW,
       '-S', os.path.join(BASE, 'src/main/res'), *res, *assets,
       '-J', rsrc, '--output-text-symbols', T, '-F', apk)
    # R classes: the app's with all ids of aapt's R.txt; one per AAR package with the names of its
    # own R.txt, as AGP does (aapt's --extra-packages gives every package all ~8000 ids: 60x the source)
    table = {(t, n): (k, v) for k, t, n, v in RTXT.findall(open(os.path.join(T, 'R.txt')).read())}
    app_pkg = PKG.search(open(merged, encoding='utf-8').read()).group(1)
    sources = [write_r(rsrc, app_pkg, table, table.keys())]
    sources += [write_r(rsrc, pkg, table, names) for pkg, names in pkgs.items() if pkg != app_pkg]
    for pkg, names in pkgs.items():    # names a library was built with but the merged table lacks
        gone = sorted(f'{t}.{n}' for t, n in names - table.keys())
        if gone:
            print(f'android_prep: {pkg}.R lacks {len(gone)} of its R.txt names, e.g. {gone[:3]}', file=sys.stderr)
    sh('javac', '-nowarn', '-encoding', 'UTF-8', '-d', os.path.join(T, 'classes'), *sources)
    os.makedirs(os.path.join(T, 'test-classes/com/android/tools'), exist_ok=True)
    with open(os.path.join(T, 'test-classes/com/android/tools/test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={merged}\nandroid_resource_apk={apk}\nandroid_custom_package={app_pkg}\n')


if __name__ == '__main__':
    main()
