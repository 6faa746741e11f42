#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).

Unpacks the AARs that Maven resolved (target/aar-compile.txt, target/aar-test.txt), puts their
classes on the class path (target/classes, or target/test-classes for test-only AARs), links the
app's and the libraries' resources with Debian's aapt v1, writes R for the app and for each
library, and writes Robolectric's test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
AARS = os.path.join(TARGET, "aars")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.welridor.smart.lock.screen"


def read_paths(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def unpack(aar):
    dest = os.path.join(AARS, os.path.basename(aar)[:-4])
    if not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        fix_res(os.path.join(dest, "res"))
    return dest


def fix_res(res):
    """Rewrites aapt2-era syntax that aapt v1 rejects, in the unpacked copy only."""
    if not os.path.isdir(res):
        return
    for root, _, files in os.walk(res):
        values = os.path.basename(root).startswith("values")
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding="utf-8").read()
            new = text
            if values:
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                             lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def extract_jars(dest, out):
    os.makedirs(out, exist_ok=True)
    jars = [os.path.join(dest, "classes.jar")]
    libs = os.path.join(dest, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith("/") or member == "META-INF/MANIFEST.MF" \
                            or member.endswith((".SF", ".RSA", ".DSA")):
                        continue
                    z.extract(member, out)


def lstar_apk():
    """android:attr/lStar (API 31) is missing from the Android 10 framework that aapt knows."""
    work = os.path.join(TARGET, "lstar")
    apk = os.path.join(work, "lstar.apk")
    if os.path.exists(apk):
        return apk
    os.makedirs(os.path.join(work, "res", "values"), exist_ok=True)
    open(os.path.join(work, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    open(os.path.join(work, "res", "values", "attrs.xml"), "w").write(
        '<resources>\n  <attr name="lStar" format="float"/>\n'
        '  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    subprocess.check_call(["aapt", "package", "-f", "-x", "-M", os.path.join(work, "AndroidManifest.xml"),
                           "-S", os.path.join(work, "res"), "-I", FRAMEWORK, "-F", apk])
    return apk


def parse_symbols(path):
    """R.txt lines: '<java type> <res type> <name> <value>'."""
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, entries, merged):
    lines = ["package %s;" % package, "", "public final class R {"]
    by_type = {}
    for (rtype, name) in entries:
        if (rtype, name) in merged:
            by_type.setdefault(rtype, []).append(name)
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for name in by_type[rtype]:
            jtype, value = merged[(rtype, name)]
            lines.append("    public static %s %s = %s;" % (jtype, name, value))
        lines.append("  }")
    lines.append("}")
    out = os.path.join(R_DIR, *package.split("."))
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, "R.java"), "w").write("\n".join(lines) + "\n")


def main():
    compile_aars = read_paths("aar-compile.txt")
    test_aars = [a for a in read_paths("aar-test.txt") if a not in compile_aars]
    unpacked = [unpack(a) for a in compile_aars]
    for dest in unpacked:
        extract_jars(dest, os.path.join(TARGET, "classes"))
    for aar in test_aars:
        extract_jars(unpack(aar), os.path.join(TARGET, "test-classes"))

    assets = os.path.join(TARGET, "merged-assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for dest in unpacked + [os.path.join(BASE, "src", "main")]:
        if os.path.isdir(os.path.join(dest, "assets")):
            shutil.copytree(os.path.join(dest, "assets"), assets, dirs_exist_ok=True)

    res_dirs = [os.path.join(d, "res") for d in unpacked if os.path.isdir(os.path.join(d, "res"))]
    open(os.path.join(TARGET, "res-dirs.txt"), "w").write("\n".join(res_dirs) + "\n")
    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    manifest = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(TARGET, "resources.ap_")
    symbols = os.path.join(TARGET, "r-symbols")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-S", os.path.join(BASE, "src", "main", "res")]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-A", assets, "-I", FRAMEWORK, "-I", lstar_apk(), "-J", R_DIR,
            "--output-text-symbols", symbols, "-F", apk]
    subprocess.check_call(cmd)

    merged = parse_symbols(os.path.join(symbols, "R.txt"))
    for dest in unpacked:
        rtxt = os.path.join(dest, "R.txt")
        lib_manifest = os.path.join(dest, "AndroidManifest.xml")
        if not (os.path.exists(rtxt) and os.path.exists(lib_manifest)):
            continue
        m = re.search(r'package="([^"]+)"', open(lib_manifest, encoding="utf-8").read())
        if m and m.group(1) != APP_PACKAGE:
            write_r(m.group(1), list(parse_symbols(rtxt).keys()), merged)

    config_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    sys.exit(main())
