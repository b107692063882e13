#!/usr/bin/env python3
"""Writes src/main/res/raw/timezone_db.bin, the small time zone table BookingController reads through
ZoneDetect(path).timeZoneLookup(lat, lon). The file is in the ZoneDetect database format (table 'T',
version 1): a header with the field names, then bounding boxes sorted by minimum latitude, metadata
strings, and one polygon per box. Each zone here is one or more plain rectangles: enough for the UK
and a few zones around it, not real borders."""
import os

PRECISION = 16
ZONES = [  # (prefix, id, country code, country name, [(min lat, min lon, max lat, max lon), ...])
    ("Europe/", "London", "GB", "United Kingdom",
     [(49.85, -5.8, 60.9, 1.8), (55.6, -8.7, 59.0, -5.8), (54.0, -8.2, 55.35, -5.4)]),
    ("Europe/", "Dublin", "IE", "Ireland", [(51.4, -10.7, 54.0, -6.0), (54.0, -10.7, 55.45, -8.2)]),
    ("Europe/", "Paris", "FR", "France", [(42.3, -4.8, 49.7, 8.2), (49.7, 1.8, 51.1, 4.3)]),
    ("America/", "New_York", "US", "United States", [(38.0, -80.0, 45.0, -70.0)]),
]

def varint(v):
    out = bytearray()
    while True:
        out.append((v & 0x7F) | (0x80 if v >= 128 else 0))
        v >>= 7
        if not v:
            return bytes(out)

zigzag = lambda v: -2 * v + 1 if v < 0 else 2 * v
svarint = lambda v: varint(zigzag(v))
text = lambda s: varint(len(s)) + bytes(b ^ 0x80 for b in s.encode())
fixed = lambda v, scale: int(v / scale * (1 << (PRECISION - 1)))

def point(dlat, dlon):  # lat bits at even positions, lon bits at odd ones
    a, b, p = zigzag(dlat), zigzag(dlon), 0
    for i in range(32):
        p |= ((a >> i) & 1) << (2 * i) | ((b >> i) & 1) << (2 * i + 1)
    return varint(p)

meta, boxes = bytearray(), []
for prefix, zone, alpha2, country, rects in ZONES:
    meta_id = len(meta)
    meta += b"".join(text(s) for s in (prefix, zone, alpha2, country))
    boxes += [(fixed(r[0], 90), fixed(r[1], 180), fixed(r[2], 90), fixed(r[3], 180), meta_id) for r in rects]

# Boxes and polygons go in the same order, by minimum latitude, so both offsets only grow.
bbox, data, prev_meta, prev_poly = bytearray(), bytearray(), 0, 0
for lat0, lon0, lat1, lon1, meta_id in sorted(boxes):
    bbox += svarint(lat0) + svarint(lon0) + svarint(lat1) + svarint(lon1)
    bbox += svarint(meta_id - prev_meta) + varint(len(data) - prev_poly)
    prev_meta, prev_poly = meta_id, len(data)
    # Clockwise (NE, SE, SW, NW), which ZoneDetect reads as inside; the closing point is implied.
    data += point(lat1, lon1) + point(lat0 - lat1, 0) + point(0, lon0 - lon1) + point(lat1 - lat0, 0)
    data += b"\0\0"

header = b"PLB" + bytes([ord("T"), 1, PRECISION, 4])
header += b"".join(text(s) for s in ("TimezoneIdPrefix", "TimezoneId", "CountryAlpha2", "CountryName"))
header += text("Small hand-made table: UK, Ireland, France and New York as rectangles")
header += varint(len(bbox)) + varint(len(meta)) + varint(len(data))
out = os.path.join(os.path.dirname(__file__), "..", "src", "main", "res", "raw", "timezone_db.bin")
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, "wb") as f:
    f.write(header + bbox + meta + data)
