#!/usr/bin/env python3
"""Copies the AAR libraries' res folders (androidx/target/aar-res/packages.txt) into target/library-res in the
form Debian's aapt (v1) reads: <id name=x/> as <item type="id" name=x/>, no <macro>, each attribute once a
styleable, macros replaced by their values, a <dimen> given as a fraction as an <item>, no folder for an API level newer than aapt's framework-res, and no use of a framework attribute it lacks. Prints the
aapt arguments: -S folders and the packages, for R classes of the libraries."""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

FRAMEWORK_API = 29  # Debian's framework-res.apk is Android 10's: folders for newer levels are left out
aar_res, out, framework = sys.argv[1], sys.argv[2], sys.argv[3]
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
framework_attrs = set(re.findall(r'android:attr/(\w+)', dump))
shutil.rmtree(out, ignore_errors=True)
folders, packages = [], []
for line in open(os.path.join(aar_res, 'packages.txt')):
    package, res = line.split(None, 1)
    res = res.strip()
    target = os.path.join(out, package)
    shutil.copytree(res, target)
    for folder in os.listdir(target):
        api = re.search(r'-v(\d+)$', folder)
        if api and int(api.group(1)) > FRAMEWORK_API:
            shutil.rmtree(os.path.join(target, folder))
    macros = {}
    for folder, _, files in os.walk(target):
        for name in files:
            path = os.path.join(folder, name)
            if not name.endswith('.xml') or '/values' not in folder:
                continue
            tree = ET.parse(path)
            root = tree.getroot()
            for parent in list(root.iter()):
                for child in list(parent):
                    if child.tag == 'id':
                        child.tag = 'item'
                        child.set('type', 'id')
                    elif child.get('name', '').startswith('android:') and child.get('name')[8:] not in framework_attrs \
                            and child.tag in ('attr', 'item'):
                        parent.remove(child)
                    elif child.tag == 'dimen' and (child.text or '').strip().endswith('%'):
                        child.tag = 'item'
                        child.set('type', 'dimen')
                    elif child.tag == 'macro':
                        macros[child.get('name')] = child.text.strip()
                        parent.remove(child)
                if parent.tag == 'declare-styleable':
                    seen = set()
                    for attr in list(parent):
                        if attr.get('name') in seen:
                            parent.remove(attr)
                        elif attr.get('name', '').startswith('android:'):
                            attr.attrib.pop('format', None)
                        seen.add(attr.get('name'))
            tree.write(path, encoding='utf-8', xml_declaration=True)
    for folder, _, files in os.walk(target):
        for name in files:
            path = os.path.join(folder, name)
            if name.endswith('.xml'):
                text = open(path, encoding='utf-8').read()
                fixed = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
                if '/layout' in folder:
                    fixed = fixed.replace('"@id/', '"@+id/')
                if fixed != text:
                    open(path, 'w', encoding='utf-8').write(fixed)
    folders.append(target)
    packages.append(package)
print(' '.join('-S ' + f for f in folders))
print(':'.join(packages))
