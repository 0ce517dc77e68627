#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here.

  unpack AAR_DIR CLASSES_DIR RES_DIR
      Puts each AAR's classes.jar and libs/*.jar into CLASSES_DIR (first copy wins, META-INF/services
      files concatenated) and its res/, R.txt and package name into RES_DIR/<aar name>/.
  resources MANIFEST APP_RES LIB_RES_DIR FRAMEWORK_APK OUT_APK GEN_DIR
      Links the app's and the libraries' resources with aapt into OUT_APK, writes the app's R.java
      and a small R.java for each library package into GEN_DIR.
"""
import io
import os
import re
import subprocess
import sys
import zipfile


def unpack(aar_dir, classes_dir, res_dir):
    os.makedirs(classes_dir, exist_ok=True)
    services = {}
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            jars = [n for n in aar.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
            for jar_name in jars:
                with zipfile.ZipFile(io.BytesIO(aar.read(jar_name))) as jar:
                    for entry in jar.namelist():
                        if entry.endswith("/"):
                            continue
                        if entry.startswith("META-INF/services/"):
                            services.setdefault(entry, []).append(jar.read(entry))
                            continue
                        target = os.path.join(classes_dir, entry)
                        if os.path.exists(target):
                            continue
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        with open(target, "wb") as out:
                            out.write(jar.read(entry))
            lib_dir = os.path.join(res_dir, name[:-4])
            manifest = aar.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            has_res = False
            for entry in aar.namelist():
                if entry.startswith("res/") and not entry.endswith("/"):
                    data = aar.read(entry)
                    if entry.startswith("res/values"):
                        text = data.decode("utf-8")
                        # aapt v1 reads neither form below: ids are rewritten, lStar is unknown to
                        # Debian's framework-res.apk.
                        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                        text = text.replace('<attr name="android:lStar"/>', "")
                        data = text.encode("utf-8")
                    target = os.path.join(lib_dir, entry)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as out:
                        out.write(data)
                    has_res = True
            os.makedirs(lib_dir, exist_ok=True)
            with open(os.path.join(lib_dir, "package.txt"), "w") as out:
                out.write(package)
            if "R.txt" in aar.namelist():
                with open(os.path.join(lib_dir, "R.txt"), "wb") as out:
                    out.write(aar.read("R.txt"))
            if not has_res:
                os.makedirs(os.path.join(lib_dir, "res"), exist_ok=True)
    for entry, parts in services.items():
        target = os.path.join(classes_dir, entry)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, "wb") as out:
            out.write(b"\n".join(p.rstrip(b"\n") for p in parts) + b"\n")


def resources(manifest, app_res, lib_res_dir, framework_apk, out_apk, gen_dir):
    libs = sorted(os.listdir(lib_res_dir))
    os.makedirs(gen_dir, exist_ok=True)
    symbols_dir = os.path.join(os.path.dirname(out_apk), "r-symbols")
    os.makedirs(symbols_dir, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", manifest, "-I", framework_apk, "-J", gen_dir, "-F", out_apk,
               "--output-text-symbols", symbols_dir, "-S", app_res]
    for lib in libs:
        res = os.path.join(lib_res_dir, lib, "res")
        if os.listdir(res):
            command += ["-S", res]
    subprocess.run(command, check=True)
    values = {}
    with open(os.path.join(symbols_dir, "R.txt")) as symbols:
        for line in symbols:
            kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
            values[(rtype, name)] = (kind, value)
    packages = {}
    for lib in libs:
        r_txt = os.path.join(lib_res_dir, lib, "R.txt")
        if not os.path.exists(r_txt):
            continue
        with open(os.path.join(lib_res_dir, lib, "package.txt")) as f:
            package = f.read().strip()
        entries = packages.setdefault(package, {})
        with open(r_txt) as f:
            for line in f:
                parts = line.rstrip("\n").split(" ", 3)
                if len(parts) == 4 and (parts[1], parts[2]) in values:
                    entries.setdefault(parts[1], set()).add(parts[2])
    for package, types in packages.items():
        if not types:
            continue
        lines = ["package %s;" % package, "public final class R {"]
        for rtype in sorted(types):
            lines.append("  public static final class %s {" % rtype)
            for name in sorted(types[rtype]):
                kind, value = values[(rtype, name)]
                java_type = "int[]" if kind == "int[]" else "int"
                lines.append("    public static final %s %s = %s;" % (java_type, name, value))
            lines.append("  }")
        lines.append("}")
        target = os.path.join(gen_dir, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, "w") as out:
            out.write("\n".join(lines) + "\n")


if __name__ == "__main__":
    step, args = sys.argv[1], sys.argv[2:]
    {"unpack": unpack, "resources": resources}[step](*args)
