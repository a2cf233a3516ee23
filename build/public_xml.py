#!/usr/bin/env python3
"""Writes public.xml (and ids.xml) from R.java, so that aapt gives every resource the id R.java names.

Usage: public_xml.py R.java OUT_VALUES_DIR
"""
import os, re, sys

src, out = sys.argv[1], sys.argv[2]
kind = None
public, ids = [], []
for line in open(src, encoding="utf-8"):
    m = re.search(r"class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+)", line)
    if m and kind != "styleable":
        public.append('  <public type="%s" name="%s" id="%s"/>' % (kind, m.group(1), m.group(2)))
        if kind == "id":
            ids.append('  <item type="id" name="%s"/>' % m.group(1))
os.makedirs(out, exist_ok=True)
with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(public))
with open(os.path.join(out, "ids.xml"), "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(ids))
