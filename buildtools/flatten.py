#!/usr/bin/env python3
"""Dev step: turns deps.txt into the flat dependency list of ../pom.xml.

AAR POMs name their AAR dependencies without <type>aar</type> and androidx pins exact ranges, so Maven alone
cannot resolve the graph. This collects the whole graph with dependency:tree (POMs only), keeps the highest
version of each groupId:artifactId, repeats until stable, reads each chosen POM's packaging, and writes every
artifact as a direct dependency with all transitive dependencies excluded, between the markers of pom.xml.
"""
import os, re, subprocess, sys, tempfile

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)
M2 = os.path.expanduser("~/.m2/repository")
MANAGED = open(os.path.join(HERE, "managed.txt")).read().split() if os.path.exists(os.path.join(HERE, "managed.txt")) else []


def vkey(v):
    out = []
    for t in re.findall(r"\d+|[A-Za-z]+", v):
        out.append((1, int(t), "") if t.isdigit() else (0, 0, t.lower()))
    # a release sorts above its pre-releases
    if not re.search(r"(alpha|beta|rc|m\d|snapshot)", v, re.I):
        out.append((2, 0, ""))
    return out


def dep_xml(g, a, v, scope=None, typ=None, excl=True):
    s = f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if typ and typ != "jar":
        s += f"<type>{typ}</type>"
    if scope and scope != "compile":
        s += f"<scope>{scope}</scope>"
    if excl:
        s += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    return s + "</dependency>"


def managed_xml():
    rows = []
    for m in MANAGED:
        g, a, v = m.split(":")
        for t in ("jar", "aar"):
            rows.append(f"      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type></dependency>")
    return "\n".join(rows)


def tree(deps):
    body = "\n".join(dep_xml(g, a, v, s, excl=False) for (g, a), (v, s) in deps.items())
    pom = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>
<dependencyManagement><dependencies>
{managed_xml()}
</dependencies></dependencyManagement>
<dependencies>
{body}
</dependencies></project>"""
    d = tempfile.mkdtemp()
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write(pom)
    r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"),
                        "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree", "-Dverbose=true",
                        f"-DoutputFile={d}/tree.txt"], capture_output=True, text=True)
    if r.returncode:
        m = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", r.stdout)
        if not m:
            sys.exit(r.stdout[-5000:] + r.stderr[-3000:])
        best = {}
        for chain in m.group(1).split(", "):
            g, a, _, v = chain.split(" -> ")[-1].split(":")
            v = v.strip("[]").split(",")[0]
            if (g, a) not in best or vkey(v) > vkey(best[(g, a)]):
                best[(g, a)] = v
        (g, a), v = max(best.items(), key=lambda kv: vkey(kv[1]))
        MANAGED.append(f"{g}:{a}:{v}")
        print("managed", MANAGED[-1])
        with open(os.path.join(HERE, "managed.txt"), "w") as f:
            f.write("\n".join(MANAGED) + "\n")
        return tree(deps)
    return open(os.path.join(d, "tree.txt")).read()


def main():
    direct = {}
    for ln in open(os.path.join(HERE, "deps.txt")):
        ln = ln.strip()
        if not ln or ln.startswith("#"):
            continue
        p = ln.split(":")
        direct[(p[0], p[1])] = (p[2], p[3] if len(p) > 3 else "compile")
    chosen = dict(direct)
    while True:
        text = tree(chosen)
        found = {}
        for m in re.finditer(r"([\w.\-]+):([\w.\-]+):(?:[\w\-]+):(?:[\w\-]+:)?([\w.\-]+):(compile|runtime|test|provided)", text):
            g, a, v, s = m.groups()
            ga = (g, a)
            s = "compile" if s in ("compile", "runtime", "provided") else "test"
            old = found.get(ga)
            if not old or vkey(v) > vkey(old[0]):
                found[ga] = (v, s if not old or old[1] == "test" else old[1])
            elif s == "compile":
                found[ga] = (old[0], "compile")
        for m in MANAGED:
            g, a, v = m.split(":")
            if (g, a) in found:
                found[(g, a)] = (v, found[(g, a)][1])
        for ga, (v, s) in direct.items():
            found[ga] = (found.get(ga, (v,))[0], s)
        if found == chosen:
            break
        chosen = found
    rows = []
    for (g, a), (v, s) in sorted(chosen.items()):
        pom = os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")
        typ = "jar"
        if os.path.exists(pom):
            m = re.search(r"<packaging>\s*(\w+)\s*</packaging>", open(pom, errors="replace").read())
            if m:
                typ = m.group(1)
        if typ == "pom":
            continue
        if typ not in ("jar", "aar"):
            typ = "jar"
        rows.append(dep_xml(g, a, v, s, typ))
    pomfile = os.path.join(ROOT, "pom.xml")
    text = open(pomfile).read()
    text = re.sub(r"(<!-- flat:begin -->\n).*?(\s*<!-- flat:end -->)", lambda m: m.group(1) + "\n".join(rows) + m.group(2), text, flags=re.S)
    text = re.sub(r"(<!-- managed:begin -->\n).*?(\s*<!-- managed:end -->)", lambda m: m.group(1) + managed_xml() + m.group(2), text, flags=re.S)
    open(pomfile, "w").write(text)
    print(f"{len(rows)} dependencies written")


main()
