#!/usr/bin/env python3
"""Android steps of the Maven build (generate-sources), run by android-prep.sh.

1. target/src: src/main/java less the files listed in buildtools/excluded-sources.txt (the build's source list).
2. Unpacks every AAR of target/aar-files into target/aars/ and its classes (classes.jar, libs/*.jar) into
   target/classes, so the AAR code is on the compile and test class path.
3. Copies each library's res into target/res-libs with the rewrites that Debian's aapt (v1) needs.
4. Links src/main/res with them against framework-res.apk: R.java for the app, its own R packages and every
   library package, and target/android/resources.ap_ for Robolectric.
5. Puts back into the R classes the styleable entries that had to be dropped for aapt v1 (android:lStar ...).
6. Writes BuildConfig and Robolectric's test_config.properties.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_ALL = sys.argv[1] if len(sys.argv) > 1 else ""
# the namespace of R and BuildConfig; the manifest's package (the application id) is the flavour's own
APP_PACKAGE = "com.dorvilio.ai"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
# the app's own modules whose code reads an R of their own package
OWN_R_PACKAGES = ["com.dravevel.mvvm", "com.veltatix.base", "com.veltatix.libcropimage"]
# old support-library AARs pulled in by arouter: classes only, their resources would clash with androidx
SKIP_RES = re.compile(r"^(com\.android\.support|android\.arch)\.")
FLAVOR = "evnevik"


def read(p):
    with open(p, encoding="utf-8", newline="") as f:
        return f.read()


def write(p, s):
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "w", encoding="utf-8", newline="") as f:
        f.write(s)


def sync_sources():
    excluded = set()
    lst = os.path.join(ROOT, "buildtools", "excluded-sources.txt")
    # ALL_SOURCES=1 compiles the whole tree, to see every file's errors while the parts converge
    if os.path.exists(lst):
        for ln in open(lst):
            path, _, why = ln.partition("#")
            path = path.strip()
            # a line "path  # stays out: reason" holds even with ALL_SOURCES=1
            if path and (os.environ.get("ALL_SOURCES") != "1" or why.strip().startswith("stays out")):
                excluded.add(path)
    src = os.path.join(ROOT, "src", "main", "java")
    dst = os.path.join(T, "src")
    wanted = set()
    for dp, _, fs in os.walk(src):
        for f in fs:
            rel = os.path.relpath(os.path.join(dp, f), src)
            if rel not in excluded and (f.endswith(".kt") or f.endswith(".java")):
                wanted.add(rel)
    if os.path.isdir(dst):
        for dp, _, fs in os.walk(dst):
            for f in fs:
                rel = os.path.relpath(os.path.join(dp, f), dst)
                if rel not in wanted:
                    os.remove(os.path.join(dp, f))
    for rel in wanted:
        s, d = os.path.join(src, rel), os.path.join(dst, rel)
        if os.path.exists(d) and os.path.samefile(s, d):
            continue
        os.makedirs(os.path.dirname(d), exist_ok=True)
        if os.path.exists(d):
            os.remove(d)
        os.link(s, d)
    print(f"android-prep: {len(wanted)} source files in the build, {len(excluded)} listed out")


def unpack_aars():
    libs = []
    for aar in sorted(glob.glob(os.path.join(T, "aar-files", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aars", name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar) and os.path.getsize(jar) > 0:
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if not n.endswith("/") and not n.startswith("META-INF/"):
                                z.extract(n, os.path.join(T, "classes"))
                            elif (n.startswith("META-INF/services/") or n.endswith(".kotlin_module")) and not n.endswith("/"):
                                z.extract(n, os.path.join(T, "classes"))
        man = os.path.join(out, "AndroidManifest.xml")
        pkg = None
        if os.path.exists(man):
            m = re.search(r'package="([^"]+)"', read(man))
            pkg = m.group(1) if m else None
        libs.append((name, out, pkg))
    return libs


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)", out))


def sanitize(name, res_dir, fw_attrs, dropped):
    """Copy of one library's res with the aapt v1 rewrites; returns the copy's path."""
    dst = os.path.join(T, "res-libs", name)
    if os.path.isdir(dst):
        shutil.rmtree(dst)
    files = {}
    for dp, _, fs in os.walk(res_dir):
        sub = os.path.basename(dp)
        m = re.search(r"-v(\d+)(-|$)", sub)
        if m and int(m.group(1)) > 29:
            continue
        for f in fs:
            files[os.path.join(sub, f)] = os.path.join(dp, f)
    macros = {}
    for rel, p in files.items():
        if rel.endswith(".xml") and rel.startswith("values"):
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', read(p), re.S):
                macros[m.group(1)] = m.group(2).strip()

    def unmacro(s):
        for _ in range(10):
            n = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
            if n == s:
                break
            s = n
        return s

    refs = set()
    bad_attr = lambda a: a not in fw_attrs
    for rel, p in files.items():
        d = os.path.join(dst, rel)
        if not rel.endswith(".xml"):
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copyfile(p, d)
            continue
        s = read(p)
        s = re.sub(r"<macro name=\"[^\"]+\">.*?</macro>", "", s, flags=re.S)
        if macros:
            s = unmacro(s)
        s = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', s)
        s = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)

        def styleable(m):
            body, seen, out = m.group(2), set(), []
            for a in re.finditer(r"<attr\b[^>]*?(/>|>.*?</attr>)", body, re.S):
                t = a.group(0)
                an = re.search(r'name="([^"]+)"', t).group(1)
                if an in seen:
                    continue
                seen.add(an)
                if an.startswith("android:"):
                    if bad_attr(an[8:]):
                        dropped.setdefault(m.group(1), set()).add(an[8:])
                        continue
                    t = re.sub(r'\s+format="[^"]*"', "", t)
                out.append(t)
            return m.group(0)[:m.start(2) - m.start(0)] + "\n".join(out) + m.group(3)

        s = re.sub(r'(?s)<declare-styleable name="([^"]+)"[^>]*>(.*?)(</declare-styleable>)', styleable, s)
        s = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: "" if bad_attr(m.group(1)) else m.group(0), s)
        s = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: "" if bad_attr(m.group(1)) else m.group(0), s)
        refs.update(re.findall(r'"@id/([\w.]+)"', s))
        refs.update(re.findall(r">@id/([\w.]+)<", s))
        write(d, s)
    if refs:
        write(os.path.join(dst, "values", "aapt1_ids.xml"),
              '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
              "".join(f'  <item type="id" name="{r}"/>\n' for r in sorted(refs)) + "</resources>\n")
    return dst


def android_attr_ids():
    ids = {}
    if not ANDROID_ALL or not os.path.exists(ANDROID_ALL):
        return ids
    out = subprocess.run(["javap", "-constants", "-cp", ANDROID_ALL, "android.R$attr"], capture_output=True, text=True).stdout
    for m in re.finditer(r"public static final int (\w+) = (-?\d+);", out):
        ids[m.group(1)] = int(m.group(2))
    return ids


def patch_r(gen, dropped):
    """Re-adds the dropped android: entries to the styleables of every R.java, in sorted order."""
    if not dropped:
        return
    ids = android_attr_ids()
    for rj in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        s = read(rj)
        changed = False
        for sty, attrs in dropped.items():
            m = re.search(r"public static final int\[\] " + re.escape(sty) + r" = \{([^}]*)\};", s)
            if not m:
                continue
            vals = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
            # the index fields in their current order
            idx = {}
            for f in re.finditer(r"public static (?:final )?int " + re.escape(sty) + r"_(\w+)\s*=\s*(\d+);", s):
                idx[f.group(1)] = int(f.group(2))
            names = [None] * len(vals)
            for n, i in idx.items():
                if i < len(names):
                    names[i] = n
            pairs = list(zip(vals, names))
            for a in attrs:
                if a in ids and ("android_" + a) not in idx:
                    pairs.append((ids[a] & 0xffffffff, "android_" + a))
            pairs.sort(key=lambda p: p[0])
            arr = "public static final int[] %s = {\n      %s\n    };" % (sty, ", ".join("0x%08x" % v for v, _ in pairs))
            s = s[:m.start()] + arr + s[m.end():]
            for i, (_, n) in enumerate(pairs):
                if n is None:
                    continue
                pat = re.compile(r"(public static (?:final )?int " + re.escape(sty) + "_" + re.escape(n) + r"\s*=\s*)\d+;")
                if pat.search(s):
                    s = pat.sub(lambda mm: mm.group(1) + str(i) + ";", s)
                else:
                    s = s.replace(arr, arr + "\n    public static int %s_%s = %d;" % (sty, n, i), 1)
            changed = True
        if changed:
            write(rj, s)


def build_config(gen):
    application_id = re.search(r'package="([^"]+)"', read(MANIFEST)).group(1)
    write(os.path.join(gen, *APP_PACKAGE.split("."), "BuildConfig.java"), f"""package {APP_PACKAGE};

/** Written by the build (buildtools/android_prep.py). One flavour per build. */
public final class BuildConfig {{
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final boolean DEV_ENV = false;
  public static final String APPLICATION_ID = "{application_id}";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "{FLAVOR}";
  public static final int VERSION_CODE = 2140200;
  public static final String VERSION_NAME = "2.14.2";
}}
""")


def resources(libs):
    stamp_file = os.path.join(T, "android", ".done")
    h = hashlib.sha256()
    h.update(read(os.path.join(ROOT, "pom.xml")).encode())
    h.update(read(os.path.abspath(__file__)).encode())
    for base in [os.path.join(ROOT, "src", "main", "res"), MANIFEST]:
        paths = [base] if os.path.isfile(base) else sorted(glob.glob(os.path.join(base, "**", "*"), recursive=True))
        for p in paths:
            if os.path.isfile(p):
                h.update(p.encode())
                h.update(open(p, "rb").read())
    stamp = h.hexdigest()
    gen = os.path.join(T, "android", "gen")
    if os.path.exists(stamp_file) and read(stamp_file) == stamp:
        return gen
    fw = framework_attrs()
    dropped = {}
    res_dirs, pkgs = [], []
    for name, out, pkg in libs:
        r = os.path.join(out, "res")
        if SKIP_RES.match(name):
            continue
        if os.path.isdir(r) and os.listdir(r):
            res_dirs.append(sanitize(name, r, fw, dropped))
        if pkg and pkg not in pkgs and pkg != APP_PACKAGE:
            pkgs.append(pkg)
    pkgs += [p for p in OWN_R_PACKAGES if p not in pkgs]
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "--no-version-vectors",
           "-M", MANIFEST, "--custom-package", APP_PACKAGE]
    app_res = os.path.join(ROOT, "src", "main", "res")
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
        # aapt v1 wants an id declared before a layout refers to it with @id/ (forward references)
        refs = set()
        for p in glob.glob(os.path.join(app_res, "**", "*.xml"), recursive=True):
            refs.update(re.findall(r'"@id/(\w+)"', read(p)))
        ids_dir = os.path.join(T, "res-app-ids")
        write(os.path.join(ids_dir, "values", "aapt1_ids.xml"), '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
              "".join(f'  <item type="id" name="{r}"/>\n' for r in sorted(refs)) + "</resources>\n")
        cmd += ["-S", ids_dir]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(os.path.join(ROOT, "src", "main", "assets")):
        cmd += ["-A", os.path.join(ROOT, "src", "main", "assets")]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(pkgs),
            "-F", os.path.join(T, "android", "resources.ap_"), "--output-text-symbols", os.path.join(T, "android")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit("android-prep: aapt failed")
    patch_r(gen, dropped)
    write(stamp_file, stamp)
    return gen


def main():
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    sync_sources()
    libs = unpack_aars()
    gen = resources(libs)
    build_config(gen)
    write(os.path.join(T, "test-classes", "com", "android", "tools", "test_config.properties"),
          f"android_resource_apk={T}/android/resources.ap_\n"
          f"android_merged_manifest={MANIFEST}\n"
          f"android_custom_package={APP_PACKAGE}\n")


main()
