"""Resource step of the Maven build (generate-sources): puts the classes of every AAR on the class
path, makes R for the app and each library package with Debian's aapt, packs target/resources.ap_
with the assets for Robolectric, and writes a view binding class for each layout."""
import glob, os, re, shutil, subprocess, zipfile

T = "target"
GEN = T + "/generated-sources/r"
PKG = "com.ellevan.complete"


def explode(aar, classes):
    out = os.path.join(T, "aar/x", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [out + "/classes.jar"] + glob.glob(out + "/libs/*.jar"):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF")])
    return out


def fix_res(res):
    """Turns what aapt 1 (API 29) rejects in library resources into forms it reads."""
    for d in glob.glob(res + "/*-v*"):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(d)
    for f in glob.glob(res + "/*/*.xml"):
        s = open(f, encoding="utf-8").read()
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<attr[^>]*name="android:[^>]*>',
                       lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), s)
            s = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
        else:
            s = s.replace('"@id/', '"@+id/')
        open(f, "w", encoding="utf-8").write(s)


def binding(layout):
    """The class Android's view binding makes from a layout: one field per view id, in camelCase."""
    name = os.path.basename(layout)[:-4]
    cls = "".join(p.capitalize() for p in name.split("_")) + "Binding"
    fields, finds = [], []
    for tag, vid in re.findall(r'<([\w.]+)[^<>]*?android:id="@\+id/(\w+)"', open(layout, encoding="utf-8").read()):
        if "." not in tag:
            tag = "android.view." + tag if tag in ("View", "ViewStub") else "android.widget." + tag
        field = re.sub(r"_(\w)", lambda m: m.group(1).upper(), vid)
        fields.append("    public final %s %s;\n" % (tag, field))
        finds.append("        %s = root.findViewById(R.id.%s);\n" % (field, vid))
    with open("%s/%s/databinding/%s.java" % (GEN, PKG.replace(".", "/"), cls), "w", encoding="utf-8") as f:
        f.write("package %s.databinding;\n\nimport %s.R;\n\npublic final class %s {\n"
                "    public final android.view.View root;\n%s\n    private %s(android.view.View root) {\n"
                "        this.root = root;\n%s    }\n\n    public android.view.View getRoot() {\n"
                "        return root;\n    }\n\n    public static %s bind(android.view.View root) {\n"
                "        return new %s(root);\n    }\n}\n"
                % (PKG, PKG, cls, "".join(fields), cls, "".join(finds), cls, cls))


packages, res_dirs = [], ["src/main/res"]
for scope, classes in (("main", T + "/classes"), ("test", T + "/test-classes")):
    for aar in sorted(glob.glob("%s/aar/%s/*.aar" % (T, scope))):
        out = explode(aar, classes)
        if scope == "main" and os.path.isdir(out + "/res"):
            fix_res(out + "/res")
            res_dirs.append(out + "/res")
            packages.append(re.search(r'package="([^"]+)"', open(out + "/AndroidManifest.xml").read()).group(1))

os.makedirs(GEN + "/" + PKG.replace(".", "/") + "/databinding", exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
       "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", GEN, "-F", T + "/resources.ap_",
       "--extra-packages", ":".join(packages)]
for d in res_dirs:
    cmd += ["-S", d]
subprocess.run(cmd, check=True)
subprocess.run(["jar", "uf", T + "/resources.ap_", "-C", "src/main", "assets"], check=True)
for layout in glob.glob("src/main/res/layout/*.xml"):
    binding(layout)

os.makedirs(T + "/test-classes/com/android/tools", exist_ok=True)
with open(T + "/test-classes/com/android/tools/test_config.properties", "w") as f:
    f.write("android_resource_apk=%s\n" % os.path.abspath(T + "/resources.ap_"))
