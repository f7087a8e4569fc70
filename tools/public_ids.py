#!/usr/bin/env python3
"""Writes values/public.xml and values/ids.xml into OUT so that aapt gives every resource that
RES holds the number that activity/R.java names for it.

Usage: public_ids.py R.java RES OUT
"""
import os, re, sys
import xml.etree.ElementTree as ET

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "array": "array", "string-array": "array", "integer-array": "array",
              "attr": "attr", "drawable": "drawable", "integer": "integer", "bool": "bool"}


def r_ids(path):
    ids, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
        if m and kind != "styleable":
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2)) & 0xFFFFFFFF
    return ids


def held(res):
    out = set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            if kind != "values":
                out.add((kind, name.split(".")[0]))
                continue
            for el in ET.parse(path).getroot().iter():
                tag = "attr" if el.tag == "attr" else VALUE_TAGS.get(el.tag)
                if el.tag == "item" and el.get("type") and el.get("name"):
                    tag = el.get("type")
                if tag and el.get("name") and not el.get("name").startswith("android:"):
                    out.add((tag, el.get("name")))
    return out


def main(r_java, res, out):
    ids = r_ids(r_java)
    publics = []
    for kind, name in sorted(held(res)):
        number = ids.get(kind, {}).get(name.replace(".", "_"))
        if number is None:
            sys.exit(f"public_ids: {kind}/{name} is in res/ but not in R.java")
        publics.append(f'  <public type="{kind}" name="{name}" id="0x{number:08x}"/>')
    items = []
    for name, number in sorted(ids.get("id", {}).items()):
        if number >> 24 == 0x7f:
            items.append(f'  <item type="id" name="{name}"/>')
            publics.append(f'  <public type="id" name="{name}" id="0x{number:08x}"/>')
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    for file, lines in (("public.xml", publics), ("ids.xml", items)):
        with open(os.path.join(out, "values", file), "w", encoding="utf-8") as f:
            f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
            f.write("\n".join(lines) + "\n</resources>\n")


if __name__ == "__main__":
    main(*sys.argv[1:4])
