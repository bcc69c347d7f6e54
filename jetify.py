#!/usr/bin/env python3
"""Points class files built for the old support library at androidx, as the Android build's jetifier does.
ARouter 1.5.2 (served only in that form) names a few support-library classes; the app uses androidx.
usage: jetify.py CLASS_DIR..."""
import os, struct, sys

MAP = [("android/support/annotation/", "androidx/annotation/"),
       ("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"),
       ("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"),
       ("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, i, changed = [data[:10]], 10, 1, False
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n]
            t = s
            for old, new in MAP:
                t = t.replace(old.encode(), new.encode())
            changed |= t != s
            out.append(bytes([1]) + struct.pack(">H", len(t)) + t)
            pos += 3 + n
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b"".join(out), changed


for root in sys.argv[1:]:
    for d, _, files in os.walk(root):
        for f in files:
            if f.endswith(".class"):
                p = os.path.join(d, f)
                with open(p, "rb") as fh:
                    data, changed = rewrite(fh.read())
                if changed:
                    with open(p, "wb") as fh:
                        fh.write(data)
