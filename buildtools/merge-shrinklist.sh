#!/usr/bin/env bash
# git merge driver for buildtools/excluded-sources.txt: the list only shrinks, so a merge keeps the paths both
# sides keep (a line's path is the text before '#'; a 'stays out' note on either side is kept).
# usage (set in .git/config): shrinklist %O %A %B  -> writes the result to %A
set -eu
python3 - "$2" "$3" <<'PY'
import sys
def parse(f):
    rows = {}
    for l in open(f).read().splitlines():
        p = l.split("#")[0].strip()
        if p:
            rows[p] = l
    return rows
ours_lines = open(sys.argv[1]).read().splitlines()
theirs = parse(sys.argv[2])
out = []
for l in ours_lines:
    p = l.split("#")[0].strip()
    if not p:
        out.append(l)
    elif p in theirs:
        out.append(l if "stays out" in l or "stays out" not in theirs[p] else theirs[p])
open(sys.argv[1], "w").write("\n".join(out) + "\n")
PY
