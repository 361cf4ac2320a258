#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied, puts their classes on the class paths and makes R and the
resources apk with Debian's aapt (run by pom.xml in generate-sources).

target/aar-main and target/aar-test hold the AARs of the main and the test scope; the classes of the
main ones go to target/classes, those only the tests use to target/test-classes."""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
unpacked, dedup, gen = (os.path.join(target, d) for d in ("aar", "res-androidx", "generated-sources/r"))
for d in (unpacked, dedup, gen, os.path.join(target, "assets")):
    shutil.rmtree(d, ignore_errors=True)


def is_androidx(name):
    return name.startswith("androidx.")


def unpack_classes(jar, dest, androidx):
    # support 28 and androidx ship the same classes: each side gives only its own packages
    skip = "android/support/" if androidx else "androidx/"
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith(".class") and not entry.startswith(skip):
                z.extract(entry, dest)


main = {os.path.basename(p) for p in glob.glob(os.path.join(target, "aar-main", "*.aar"))}
aars = []
for scope in ("aar-main", "aar-test"):
    for path in sorted(glob.glob(os.path.join(target, scope, "*.aar"))):
        name = os.path.basename(path)
        if scope == "aar-test" and name in main:
            continue
        folder = os.path.join(unpacked, name[:-4])
        with zipfile.ZipFile(path) as z:
            z.extractall(folder)
        dest = os.path.join(target, "classes" if scope == "aar-main" else "test-classes")
        for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
            if os.path.exists(jar):
                unpack_classes(jar, dest, is_androidx(name))
        aars.append((name[:-4], folder))

# aapt (v1) refuses an enum or flag <attr> defined twice: drop from the androidx resources every
# attr that the other AARs define already
defined = set()
for name, folder in aars:
    if not is_androidx(name):
        for xml in glob.glob(os.path.join(folder, "res", "values*", "*.xml")):
            for attr in ET.parse(xml).getroot().iter("attr"):
                if attr.get("format") or len(attr):
                    defined.add(attr.get("name"))

ET.register_namespace("tools", "http://schemas.android.com/tools")
ET.register_namespace("xliff", "urn:oasis:names:tc:xliff:document:1.2")
res_dirs = [os.path.join(base, "src/main/res")]
androidx_dirs = []
for name, folder in aars:
    res = os.path.join(folder, "res")
    if not os.path.isdir(res):
        continue
    if not is_androidx(name):
        res_dirs.append(res)
        continue
    copy = os.path.join(dedup, name)
    shutil.copytree(res, copy)
    for xml in glob.glob(os.path.join(copy, "values*", "*.xml")):
        tree = ET.parse(xml)
        root = tree.getroot()
        for attr in root.findall("attr"):
            if attr.get("name") in defined:
                root.remove(attr)
        for styleable in root.findall("declare-styleable"):
            for attr in styleable.findall("attr"):
                if attr.get("name") in defined:
                    attr.attrib = {"name": attr.get("name")}
                    attr[:] = []
        tree.write(xml, encoding="utf-8", xml_declaration=True)
    androidx_dirs.append(copy)

assets = os.path.join(target, "assets")
os.makedirs(assets)
for src in [f + "/assets" for _, f in aars] + [os.path.join(base, "src/main/assets")]:
    if os.path.isdir(src):
        shutil.copytree(src, assets, dirs_exist_ok=True)

packages = []
for name, folder in aars:
    rtxt = os.path.join(folder, "R.txt")
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        pkg = ET.parse(os.path.join(folder, "AndroidManifest.xml")).getroot().get("package")
        if pkg not in packages:
            packages.append(pkg)

os.makedirs(gen)
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
       "-I", "/usr/share/android-framework-res/framework-res.apk"]
for d in res_dirs + androidx_dirs:
    cmd += ["-S", d]
cmd += ["-A", assets, "-J", gen, "--extra-packages", ":".join(packages), "-F", apk]
if subprocess.call(cmd) != 0:
    sys.exit("aapt failed")

# Robolectric finds the app's manifest and resources through this file on the test class path
config = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.elvilio.yyapp\n"
            % (manifest, apk))
