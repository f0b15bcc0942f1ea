#!/usr/bin/python3
"""Stand-ins for the servers the phone reaches over the network, all on 127.0.0.1:

  HTTP (the port of device.settings.config.servicesurl in the seed), files and records under <root>/servers:
    GET  /xsi/<name>      an XML services object from <root>/servers/xsi (copied from stubs/xsi
                          when absent); "@BASE@" in it becomes http://127.0.0.1:<port>
    GET  /xsi/echo?...    a CiscoIPPhoneText whose text is the query the phone sent (input objects)
    POST /xsi/echo        a CiscoIPPhoneText whose text is the body the phone sent
    GET  /auth?UserID=&Password=&devicename=
                          the push authentication URL: AUTHORIZED when "user:password" is a line
                          of <root>/servers/accounts, else UN-AUTHORIZED
    POST /prt/upload      the problem report upload: multipart fields go to
                          <root>/servers/uploads/fields.txt, file parts to uploads/<filename>
    POST /edge/signin     the remote-access gateway: 200 when user:password is a line of accounts
    POST /edge/activate   the cloud activation: 200 when the code is a line of accounts
    Each request is also printed as one line "server <method> <path> <status>".
  TFTP (the port of device.settings.network.tftpport in the seed): read requests, octet mode, files from <root>/tftp (the folder the
    configuration is read from).
  HTTPS (the port of device.settings.config.secureudsusersaccessurl in the seed), the directory's (UDS) users search:
    GET  /cucm-uds/users?max=&name=|number=
                          the users of <root>/servers/uds-users.xml (copied from stubs/uds-users.xml when absent)
                          whose userName, firstName, lastName or displayName (or "first last") starts with the
                          name, or whose phoneNumber, mobileNumber or homeNumber holds the number (no name or
                          number: all), at most max, as a "users" document. Its key and certificate are
                          <root>/servers/uds.p12 (PKCS12, password "stand-in"), made by the start (stubs/run,
                          cip.PhoneRun) with keytool before the phone starts, which trusts it
                          (-Djavax.net.ssl.trustStore); without it there is no HTTPS server.
  HTTP on port 8080 (fixed: the phone opens its Personal/Corporate Directory at the active call manager,
  device.settings.activeserver, on 8080), the call manager's directory pages as XML objects; only one run holds
  the port (the shared run in tests), the others log "server CCM: port 8080 in use" and go on without it:
    GET  /ccmcip/xmldirectoryinput.jsp?name=
                          the corporate directory's search: a CiscoIPPhoneInput (first name, last name, number)
                          whose URL is /ccmcip/xmldirectory.jsp
    GET  /ccmcip/xmldirectory.jsp?first=&last=&number=
                          a CiscoIPPhoneDirectory (display name, phoneNumber) of the users of
                          <root>/servers/uds-users.xml whose first and last name start with those given and whose
                          numbers hold the number given (none given: all), at most 32
    GET  /ccmpd/pdCheckLogin.do?name=
                          the personal directory's sign-in page only: a CiscoIPPhoneInput (user id, PIN) whose URL,
                          /ccmpd/login.do, is not served (the personal directory is not stood in for: 404)

They end with the bus (like the stand-in services on it).
Usage: servers.py <bus address> <root> <seed.properties>
"""
import email.parser
import email.policy
import os
import shutil
import socket
import struct
import sys
import ssl
import subprocess
import threading
import urllib.parse
import xml.etree.ElementTree as ElementTree
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

import dbus
from dbus.mainloop.glib import DBusGMainLoop
from gi.repository import GLib

bus_address, root = sys.argv[1], sys.argv[2]
with open(sys.argv[3]) as seed:
    settings = dict(line.strip().split('=', 1) for line in seed if '=' in line and not line.startswith('#'))
http_port = urllib.parse.urlsplit(settings['device.settings.config.servicesurl'].split(':', 1)[1]).port
tftp_port = int(settings['device.settings.network.tftpport'].split(':', 1)[1])
uds_port = urllib.parse.urlsplit(settings['device.settings.config.secureudsusersaccessurl'].split(':', 1)[1]).port
here = os.path.dirname(os.path.abspath(__file__))
servers = os.path.join(root, 'servers')
xsi = os.path.join(servers, 'xsi')
uploads = os.path.join(servers, 'uploads')
base = 'http://127.0.0.1:%d' % http_port
for d in (xsi, uploads, os.path.join(root, 'tftp')):
    os.makedirs(d, exist_ok=True)
for name in os.listdir(os.path.join(here, 'xsi')):
    if not os.path.exists(os.path.join(xsi, name)):
        shutil.copy(os.path.join(here, 'xsi', name), xsi)
if not os.path.exists(os.path.join(servers, 'uds-users.xml')):
    shutil.copy(os.path.join(here, 'uds-users.xml'), servers)


def log(line):
    sys.stdout.write(line + '\n')
    sys.stdout.flush()


def accounts():
    try:
        with open(os.path.join(servers, 'accounts')) as f:
            return set(line.strip() for line in f if line.strip())
    except OSError:
        return set()


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        pass

    def answer(self, status, body, ctype='text/plain'):
        data = body.encode('utf-8') if isinstance(body, str) else body
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)
        log('server %s %s %d' % (self.command, self.path, status))

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        query = urllib.parse.parse_qs(url.query)
        if url.path == '/xsi/echo':
            text = '<CiscoIPPhoneText><Title>echo</Title><Text>%s</Text></CiscoIPPhoneText>' % escape(url.query)
            self.answer(200, text, 'text/xml')
        elif url.path.startswith('/xsi/'):
            name = os.path.basename(url.path)
            path = os.path.join(xsi, name)
            if not name or not os.path.isfile(path):
                self.answer(404, 'Not Found')
                return
            with open(path, 'rb') as f:
                data = f.read().replace(b'@BASE@', base.encode())
            self.answer(200, data, 'text/xml' if name.endswith('.xml') else 'application/octet-stream')
        elif url.path == '/auth':
            pair = '%s:%s' % (query.get('UserID', [''])[0], query.get('Password', [''])[0])
            self.answer(200, 'AUTHORIZED' if pair in accounts() else 'UN-AUTHORIZED')
        else:
            self.answer(404, 'Not Found')

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', '0')))
        path = urllib.parse.urlsplit(self.path).path
        if path == '/prt/upload':
            self.upload(body)
        elif path == '/xsi/echo':
            text = '<CiscoIPPhoneText><Title>echo</Title><Text>%s</Text></CiscoIPPhoneText>' % escape(body.decode('utf-8', 'replace'))
            self.answer(200, text, 'text/xml')
        elif path in ('/edge/signin', '/edge/activate'):
            form = urllib.parse.parse_qs(body.decode('utf-8', 'replace'))
            if path == '/edge/signin':
                key = '%s:%s' % (form.get('user', [''])[0], form.get('password', [''])[0])
            else:
                key = form.get('code', [''])[0]
            self.answer(200 if key and key in accounts() else 401, 'OK' if key in accounts() else 'Unauthorized')
        else:
            self.answer(404, 'Not Found')

    def upload(self, body):
        ctype = self.headers.get('Content-Type', '')
        if not ctype.startswith('multipart/form-data'):
            self.answer(400, 'not multipart')
            return
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
        with open(os.path.join(uploads, 'fields.txt'), 'a') as fields:
            for part in msg.iter_parts():
                name = part.get_param('name', header='content-disposition')
                filename = part.get_filename()
                data = part.get_payload(decode=True) or b''
                if filename:
                    with open(os.path.join(uploads, os.path.basename(filename)), 'wb') as f:
                        f.write(data)
                    fields.write('%s=@%s %d\n' % (name, os.path.basename(filename), len(data)))
                else:
                    fields.write('%s=%s\n' % (name, data.decode('utf-8', 'replace')))
        self.answer(200, 'OK')


USER_FIELDS = ('userName', 'displayName', 'firstName', 'lastName', 'phoneNumber', 'homeNumber', 'mobileNumber',
               'email', 'directoryUri', 'department')


class UdsHandler(Handler):
    """The directory's users search (UDS) over HTTPS."""

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        if url.path != '/cucm-uds/users':
            self.answer(404, 'Not Found')
            return
        query = urllib.parse.parse_qs(url.query)
        name = query.get('name', [''])[0].lower()
        number = query.get('number', [''])[0]
        try:
            limit = int(query.get('max', ['64'])[0])
        except ValueError:
            limit = 64
        found = []
        for user in ElementTree.parse(os.path.join(servers, 'uds-users.xml')).getroot().iter('user'):
            f = dict((field, (user.findtext(field) or '').strip()) for field in USER_FIELDS)
            names = [f['userName'], f['displayName'], f['firstName'], f['lastName'], f['firstName'] + ' ' + f['lastName']]
            if name and not any(n.lower().startswith(name) for n in names if n):
                continue
            if number and not any(number in f[n] for n in ('phoneNumber', 'mobileNumber', 'homeNumber')):
                continue
            found.append(f)
        shown = found[:limit]
        users = ElementTree.Element('users', {
            'uri': 'https://127.0.0.1:%d/cucm-uds/users' % uds_port, 'version': '1', 'start': '0',
            'requestedCount': str(limit), 'returnedCount': str(len(shown)), 'totalCount': str(len(found))})
        for f in shown:
            user = ElementTree.SubElement(users, 'user')
            for field in USER_FIELDS:
                ElementTree.SubElement(user, field).text = f[field]
        self.answer(200, ElementTree.tostring(users, encoding='utf-8', xml_declaration=True), 'application/xml')


class CcmHandler(Handler):
    """The call manager's directory pages (HTTP, port 8080)."""

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        query = urllib.parse.parse_qs(url.query)
        base = 'http://%s' % self.headers.get('Host', '127.0.0.1:8080')
        if url.path == '/ccmcip/xmldirectoryinput.jsp':
            self.answer(200, form('Corporate Directory', base + '/ccmcip/xmldirectory.jsp',
                                  (('First Name', 'first', 'A'), ('Last Name', 'last', 'A'), ('Number', 'number', 'T'))),
                        'text/xml')
        elif url.path == '/ccmcip/xmldirectory.jsp':
            first, last = (query.get(k, [''])[0].lower() for k in ('first', 'last'))
            number = query.get('number', [''])[0]
            entries = []
            for user in ElementTree.parse(os.path.join(servers, 'uds-users.xml')).getroot().iter('user'):
                f = dict((field, (user.findtext(field) or '').strip()) for field in USER_FIELDS)
                if (f['firstName'].lower().startswith(first) and f['lastName'].lower().startswith(last)
                        and any(number in f[n] for n in ('phoneNumber', 'mobileNumber', 'homeNumber'))):
                    entries.append('<DirectoryEntry><Name>%s</Name><Telephone>%s</Telephone></DirectoryEntry>' % (
                        escape(f['displayName'] or f['firstName'] + ' ' + f['lastName']), escape(f['phoneNumber'])))
            self.answer(200, '<CiscoIPPhoneDirectory><Title>Corporate Directory</Title>%s</CiscoIPPhoneDirectory>'
                        % ''.join(entries[:32]), 'text/xml')
        elif url.path == '/ccmpd/pdCheckLogin.do':
            self.answer(200, form('Personal Directory', base + '/ccmpd/login.do?' + url.query,
                                  (('User ID', 'userid', 'A'), ('PIN', 'pin', 'NP'))), 'text/xml')
        else:
            self.answer(404, 'Not Found')


def form(title, target, items):
    """A CiscoIPPhoneInput: items of (display name, query string parameter, input flags)."""
    return '<CiscoIPPhoneInput><Title>%s</Title><URL>%s</URL>%s</CiscoIPPhoneInput>' % (escape(title), escape(target), ''.join(
        '<InputItem><DisplayName>%s</DisplayName><QueryStringParam>%s</QueryStringParam><DefaultValue></DefaultValue>'
        '<InputFlags>%s</InputFlags></InputItem>' % item for item in items))


def ccm():
    try:
        server = ThreadingHTTPServer(('127.0.0.1', 8080), CcmHandler)
    except OSError:
        log('server CCM: port 8080 in use')
        return
    server.serve_forever()


def uds():
    """Serves UdsHandler with the key and certificate of <root>/servers/uds.p12 (as PEM for python's ssl)."""
    p12, pem = os.path.join(servers, 'uds.p12'), os.path.join(servers, 'uds.pem')
    if subprocess.run(['openssl', 'pkcs12', '-in', p12, '-passin', 'pass:stand-in', '-nodes', '-out', pem],
                      stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL).returncode != 0:
        log('server UDS: no key store %s' % p12)
        return
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(pem)
    server = ThreadingHTTPServer(('127.0.0.1', uds_port), UdsHandler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    server.serve_forever()


def tftp():
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind(('127.0.0.1', tftp_port))
    while True:
        packet, peer = sock.recvfrom(1024)
        if len(packet) > 2 and struct.unpack('!H', packet[:2])[0] == 1:
            name = packet[2:].split(b'\0')[0].decode('ascii', 'replace')
            threading.Thread(target=send_file, args=(name, peer), daemon=True).start()


def send_file(name, peer):
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind(('127.0.0.1', 0))
    sock.settimeout(3)
    path = os.path.join(root, 'tftp', os.path.basename(name.lstrip('/')))
    if not os.path.isfile(path):
        sock.sendto(struct.pack('!HH', 5, 1) + b'File not found\0', peer)
        log('server TFTP %s 404' % name)
        return
    with open(path, 'rb') as f:
        data = f.read()
    block = 1
    while True:
        chunk = data[(block - 1) * 512:block * 512]
        for attempt in range(5):
            sock.sendto(struct.pack('!HH', 3, block & 0xffff) + chunk, peer)
            try:
                ack, _ = sock.recvfrom(16)
                if struct.unpack('!HH', ack[:4]) == (4, block & 0xffff):
                    break
            except socket.timeout:
                continue
        else:
            log('server TFTP %s timeout' % name)
            return
        if len(chunk) < 512:
            log('server TFTP %s 200' % name)
            return
        block += 1


threading.Thread(target=tftp, daemon=True).start()
threading.Thread(target=uds, daemon=True).start()
threading.Thread(target=ccm, daemon=True).start()
web = ThreadingHTTPServer(('127.0.0.1', http_port), Handler)
threading.Thread(target=web.serve_forever, daemon=True).start()
DBusGMainLoop(set_as_default=True)
bus = dbus.bus.BusConnection(bus_address)
bus.set_exit_on_disconnect(True)
GLib.MainLoop().run()
