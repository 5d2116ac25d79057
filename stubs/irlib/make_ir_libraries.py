#!/usr/bin/env python3
"""Stand-in for the vendor's infrared code libraries (no real code tables are used or recalled).

Writes the SQLite files the app's readers expect, in the smallest form that lets the code run:
  src/main/res/raw/irlib_20190828v12.db  brand/model/format index read by utils/IrLibDatabase
  src/main/res/raw/{tv,stb,iptv}_NNN.db   one key-code library per file (utils/IrCodeDatabase,
                                          table code(id, code)); the files data/DbCodeDevData lists
  stubs/irlib/ac_lib.db                   the air-conditioner key library that utils/IrLibDownloader
                                          fetches (down_new_aclib.php); the stand-in server serves it
A key code is a made-up comma-separated hex byte list: device type, file number (2 bytes), key id.
Run from the repository root: python3 stubs/irlib/make_ir_libraries.py
"""
import os, re, sqlite3

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
RAW = os.path.join(ROOT, 'src/main/res/raw')
DATA = os.path.join(ROOT, 'src/main/java/com/sylarex/newthinker/data/DbCodeDevData.java')

# com.gl.DatabaseType ordinals and the number of keys of each type (com.gl.Db*KeyType)
TYPES = {'tv': (2, 40), 'stb': (3, 64), 'iptv': (7, 12)}
AC = 1
AC_KEYS = 6  # com.gl.DbAirKeyType


def new_db(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('PRAGMA page_size=512')
    db.execute('PRAGMA user_version=1')  # the version the app's open helpers ask for
    return db


def code(dev_type, number, key):
    return '%02x,%02x,%02x,%02x' % (dev_type, (number >> 8) & 0xff, number & 0xff, key)


def key_library(path, dev_type, number, keys):
    db = new_db(path)
    db.execute('CREATE TABLE code(id INTEGER PRIMARY KEY, code TEXT)')
    db.executemany('INSERT INTO code VALUES(?,?)',
                   [(k, code(dev_type, number, k)) for k in range(keys)])
    db.commit()
    db.execute('VACUUM')
    db.close()


def listed_libraries():
    src = open(DATA, encoding='utf-8').read()
    src = re.sub(r'/\*.*?\*/', '', src, flags=re.S)
    return sorted(set(re.findall(r'R\.raw\.((tv|stb|iptv)_(\d+))', src)))


# brands of the index: (device type, brand, library numbers of its models)
BRANDS = [
    (2, 'Samsung', [0, 1]), (2, 'Hisense', [2, 3]), (2, 'Sony', [4]), (2, 'Skyworth', [5]),
    (2, 'TCL', [6, 7]), (2, 'Changhong', [8]), (2, 'Konka', [9]),
    (3, 'Hisense', [1, 2]), (3, 'FiberHome', [3]), (3, 'Changhong', [4]), (3, 'Huawei', [5, 6]),
    (3, 'ZTE', [7]), (3, 'Skyworth', [8]), (3, 'BesTV', [9]),
    (7, 'Huawei', [1]), (7, 'ZTE', [2]), (7, 'FiberHome', [3]),
    (1, 'Gree', [1, 2]), (1, 'Midea', [3]), (1, 'AUX', [4]), (1, 'Haier', [5, 6]),
    (1, 'Hisense', [7]), (1, 'TCL', [8]), (1, 'Mitsubishi', [9]), (1, 'Panasonic', [10]),
]


def brand_index(path):
    db = new_db(path)
    db.execute('CREATE TABLE brands(device_id INTEGER, brandname TEXT, ebrandname TEXT, model_list TEXT)')
    db.execute('CREATE TABLE model(device_id INTEGER, m_code TEXT, m_format_id TEXT, m_keyfile TEXT, '
               'm_key_squency TEXT)')
    db.execute('CREATE TABLE formats(device_id INTEGER, fid INTEGER, matchs TEXT, format_name TEXT, '
               'format_string TEXT, c3rv TEXT)')
    fid = {}
    for dev, brand, numbers in BRANDS:
        codes = []
        for n in numbers:
            fid[dev] = fid.get(dev, 0) + 1
            f = fid[dev]
            m_code = '%d%03d' % (dev, f)
            # the AC index keeps numbers unpadded, the others pad them to three digits
            pad = '%d' if dev == AC else '%03d'
            db.execute('INSERT INTO model VALUES(?,?,?,?,?)', (dev, m_code, pad % f, pad % n, '0'))
            db.execute('INSERT INTO formats VALUES(?,?,?,?,?,?)',
                       (dev, f, '%d,%d' % (dev, f), '%s %d' % (brand, f), '%02x,%02x' % (dev, f), ''))
            codes.append(m_code)
        db.execute('INSERT INTO brands VALUES(?,?,?,?)', (dev, brand, brand, ','.join(codes)))
    db.commit()
    db.execute('VACUUM')
    db.close()


def main():
    os.makedirs(RAW, exist_ok=True)
    for name, kind, number in listed_libraries():
        dev_type, keys = TYPES[kind]
        key_library(os.path.join(RAW, name + '.db'), dev_type, int(number), keys)
    brand_index(os.path.join(RAW, 'irlib_20190828v12.db'))
    key_library(os.path.join(ROOT, 'stubs/irlib/ac_lib.db'), AC, 0, AC_KEYS)


if __name__ == '__main__':
    main()
