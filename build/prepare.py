#!/usr/bin/env python3
"""Build steps run by Maven.

`prepare.py aars BUILD` (module android-libs):
1. Each AAR in BUILD/aar-files is unpacked into BUILD/aars/<name>; its classes.jar (and libs/*.jar) go into
   BUILD/classes, so that the module's jar carries them onto the app's class path.
2. The AARs' resources are made readable for aapt 1 against Android 10's framework-res.apk (ids in values,
   macros inlined, attributes newer than API 29 dropped, -v30+ folders left out).

`prepare.py resources BUILD AARS AAPT FRAMEWORK_RES` (module app):
3. BUILD/res-pins/values/public.xml pins every resource that the committed R.java files name, and that
   src/main/res defines, to the id those files give it; styleable arrays pin their attrs the same way.
4. aapt packages src/main/res, the pins and the AAR resources into BUILD/resources.ap_ and writes R.java for the
   AAR packages and for the packages of ours that use R but have none committed.
5. BUILD/robolectric/com/android/tools/test_config.properties tells Robolectric where all that lies.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

step, build = sys.argv[1:3]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, "src", "main")
java = os.path.join(src, "java")
classes = os.path.join(build, "classes")
aars = os.path.join(build, "aars") if step == "aars" else sys.argv[3]
aapt, framework = (sys.argv[4:6] if step == "resources" else ("aapt", "/usr/share/android-framework-res/framework-res.apk"))


def unpack_aars():
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(build, "aar-files", "*.aar"))):
        out = os.path.join(aars, os.path.basename(aar)[:-4])
        if os.path.isdir(out):
            continue
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist()
                                           if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        fix_resources(out)


def framework_attrs():
    cache = os.path.join(build, "framework-attrs.txt")
    if not os.path.isfile(cache):
        dump = subprocess.run([aapt, "dump", "resources", framework], capture_output=True, text=True).stdout
        with open(cache, "w") as f:
            f.write("\n".join(sorted(set(re.findall(r"android:attr/(\w+)", dump)))))
    return set(open(cache).read().split())


def fix_resources(aar):
    res = os.path.join(aar, "res")
    if not os.path.isdir(res):
        return
    known = framework_attrs()
    for d in glob.glob(os.path.join(res, "*")):
        if re.search(r"-v([3-9]\d)\b", os.path.basename(d)):
            shutil.rmtree(d)
    files = glob.glob(os.path.join(res, "**", "*.xml"), recursive=True)
    macros = {}
    for f in files:
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding="utf-8").read(), re.S):
            macros[m.group(1)] = m.group(2).strip()
    for f in files:
        t = o = open(f, encoding="utf-8").read()
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', "", t, flags=re.S)
        t = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), "@null"), t)
        t = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>\s*',
                   lambda m: m.group(0) if m.group(1) in known else "", t, flags=re.S)
        t = re.sub(r'<attr name="android:(\w+)"\s*/>\s*', lambda m: m.group(0) if m.group(1) in known else "", t)
        t = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else "", t)
        t = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', t)
        t = re.sub(r'<dimen name="([\w.]+)">(\d+)%</dimen>',
                   lambda m: '<item name="%s" format="float" type="dimen">%s</item>' % (m.group(1), int(m.group(2)) / 100), t)
        t = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe_attrs, t, flags=re.S)
        if os.sep + "layout" in f:
            t = t.replace('"@id/', '"@+id/')
        if t != o:
            with open(f, "w", encoding="utf-8") as out:
                out.write(t)


def dedupe_attrs(m):
    seen, out = set(), []
    for line in m.group(0).split("\n"):
        a = re.search(r'<attr [^>]*name="([^"]+)"[^>]*/>', line)
        if a:
            if a.group(1) in seen:
                continue
            seen.add(a.group(1))
        out.append(line)
    return "\n".join(out)


def committed_r():
    """{package: path} of the committed R.java files, and the (type, name) -> id they give."""
    packages, ids, styleables = {}, {}, {}
    for path in sorted(glob.glob(os.path.join(java, "**", "R.java"), recursive=True)):
        text = open(path, encoding="utf-8").read()
        packages[re.search(r"^package ([\w.]+);", text, re.M).group(1)] = path
        heads = list(re.finditer(r"static final class (\w+) \{", text))
        for i, head in enumerate(heads):
            kind = head.group(1)
            body = text[head.end():heads[i + 1].start() if i + 1 < len(heads) else len(text)]
            for name, value in re.findall(r"public static int (\w+) = (0x[0-9a-fA-F]+|\d+);", body):
                if kind != "styleable" and (kind, name) not in ids:
                    ids[(kind, name)] = int(value, 0)
            for name, values in re.findall(r"public static int\[\] (\w+) = (?:new int\[\])?\{(.*?)\};", body, re.S):
                arr = [int(v, 0) for v in re.findall(r"0x[0-9a-fA-F]+|\d+", values)]
                for entry, index in re.findall(r"public static int (%s_\w+) = (\d+);" % name, body):
                    attr = entry[len(name) + 1:]
                    if not attr.startswith("android_") and int(index) < len(arr):
                        styleables[attr] = arr[int(index)]
    for attr, value in styleables.items():
        ids.setdefault(("attr", attr), value)
    return packages, ids


def defined_resources():
    found = set()
    res = os.path.join(src, "res")
    for f in glob.glob(os.path.join(res, "*", "*")):
        kind = os.path.basename(os.path.dirname(f)).split("-")[0]
        if kind == "values":
            text = open(f, encoding="utf-8").read()
            for tag, attrs in re.findall(r"<(\w[\w-]*)\b([^>]*)>", text):
                name = re.search(r'\bname="([^"]+)"', attrs)
                if not name or tag in ("resources", "public", "skip", "eat-comment"):
                    continue
                t = re.search(r'\btype="(\w+)"', attrs)
                kind2 = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(
                    tag, t.group(1) if tag == "item" and t else tag)
                found.add((kind2, name.group(1).replace(".", "_")))
        else:
            found.add((kind, os.path.basename(f).split(".")[0]))
            if f.endswith(".xml"):
                for name in re.findall(r'"@\+id/([\w.]+)"', open(f, encoding="utf-8").read()):
                    found.add(("id", name))
    return found


def write_pins(ids):
    defined = defined_resources()
    out = os.path.join(build, "res-pins", "values")
    os.makedirs(out, exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name), value in sorted(ids.items()):
        if (kind, name) in defined:
            if kind == "id":
                lines.append('    <item type="id" name="%s"/>' % name)
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    lines.append("</resources>")
    with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def packages_using_r(committed):
    used = set()
    for path in glob.glob(os.path.join(root, "src", "main", "java", "**", "*.*"), recursive=True) + \
            glob.glob(os.path.join(root, "stubs", "**", "*.*"), recursive=True):
        if not path.endswith((".java", ".kt")):
            continue
        text = open(path, encoding="utf-8").read()
        used.update(re.findall(r"^import ([\w.]+)\.R;?$", text, re.M))
        if re.search(r"(^|[^.\w])R\.\w+\.", text) and not re.search(r"^import [\w.]+\.R;?$", text, re.M):
            used.update(re.findall(r"^package ([\w.]+)", text, re.M)[:1])
    return sorted(p for p in used if p not in committed and not p.startswith(("android.", "androidx.", "com.google.")))


def package_resources(committed):
    gen = os.path.join(build, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    libs, extra = [], []
    for d in sorted(glob.glob(os.path.join(aars, "*"))):
        manifest = os.path.join(d, "AndroidManifest.xml")
        if os.path.isdir(os.path.join(d, "res")) and os.path.isfile(manifest):
            libs += ["-S", os.path.join(d, "res")]
            extra.append(re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1))
    extra += packages_using_r(committed)
    cmd = [aapt, "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(src, "AndroidManifest.xml"),
           "-S", os.path.join(src, "res"), "-S", os.path.join(build, "res-pins")] + libs + \
          ["-I", framework, "-J", gen, "-F", os.path.join(build, "resources.ap_")]
    if os.path.isdir(os.path.join(src, "assets")):
        cmd += ["-A", os.path.join(src, "assets")]
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    done = subprocess.run(cmd, capture_output=True, text=True)
    if done.returncode != 0:
        sys.exit("aapt failed:\n" + done.stdout + done.stderr)
    for package in committed:
        generated = os.path.join(gen, *package.split("."), "R.java")
        if os.path.isfile(generated):
            os.remove(generated)
    # aapt 1 drops android:lStar (API 31) from ColorStateListItem, whose field androidx.core reads: it takes
    # the index of the item's own lStar attribute.
    core = os.path.join(gen, "androidx", "core", "R.java")
    text = open(core, encoding="utf-8").read()
    with open(core, "w", encoding="utf-8") as f:
        f.write(re.sub(r"( *)public static final int ColorStateListItem_lStar = (\d+);",
                       r"\g<0>\n\1public static final int ColorStateListItem_android_lStar = \2;", text))


def write_test_config():
    out = os.path.join(build, "robolectric", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(os.path.abspath(build), "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(src, "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(src, "assets"))
        f.write("android_custom_package=com.beltador.lysk.cloud.cn\n")


if step == "aars":
    unpack_aars()
else:
    committed, ids = committed_r()
    write_pins(ids)
    package_resources(committed)
    write_test_config()
