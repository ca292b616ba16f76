#!/usr/bin/env bash
# git merge driver for buildtools/excluded-sources.txt: the list only shrinks, so a merge keeps the lines both sides keep.
# usage (set in .git/config): shrinklist %O %A %B  -> writes the result to %A
set -eu
python3 - "$2" "$3" <<'PY'
import sys
ours = open(sys.argv[1]).read().splitlines()
theirs = set(open(sys.argv[2]).read().splitlines())
open(sys.argv[1], "w").write("\n".join(l for l in ours if l in theirs or l.startswith("#")) + "\n")
PY
