#!/usr/bin/env python3
"""Writes the placeholder media packs stubs/media/<zfile> from src/main/assets/hackers2.db3.

Each distinct byte range that zmediafileinfo names in a pack becomes a short sine tone stored as a
complete WAV file (8 kHz, 8-bit mono), and each pack is exactly zmediafilegroup.zlength bytes,
the size DownLoadManagerActivity checks. Run from anywhere after building hackers2.db3.
"""
import math, os, sqlite3, struct

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RATE = 8000


def tone(size, hz):
    n = size - 44
    ramp = lambda i: min(1.0, i / 200, (n - 1 - i) / 200)  # fade in and out, no clicks
    data = bytes(int(128 + 60 * ramp(i) * math.sin(2 * math.pi * hz * i / RATE)) for i in range(n))
    return struct.pack('<4sI4s4sIHHIIHH4sI', b'RIFF', 36 + n, b'WAVE', b'fmt ', 16, 1, 1,
                       RATE, RATE, 1, 8, b'data', n) + data


db = sqlite3.connect(os.path.join(ROOT, 'src/main/assets/hackers2.db3'))
out = os.path.join(ROOT, 'stubs/media')
os.makedirs(out, exist_ok=True)
for g, (zfile, zlength) in enumerate(db.execute('SELECT zfile, zlength FROM zmediafilegroup ORDER BY z_pk').fetchall()):
    pack = bytearray(zlength)
    ranges = db.execute('SELECT DISTINCT zstart, zlength FROM zmediafileinfo WHERE zfile = ? ORDER BY zstart', (zfile,))
    for k, (start, length) in enumerate(ranges.fetchall()):
        assert start + length <= zlength, (zfile, start, length)
        pack[start:start + length] = tone(length, 440 * 2 ** ((2 * g + 4 * k) / 12))
    with open(os.path.join(out, zfile), 'wb') as f:
        f.write(pack)
    print(zfile, len(pack))
