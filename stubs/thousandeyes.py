#!/usr/bin/python3
"""Stand-in for the ThousandEyes agent's D-Bus service, com.cisco.ThousandEyesService at
/com/cisco/ThousandEyesService on the private bus; it ends with the bus. It keeps the agent
configuration the phone applies (applyConfig), the applications it reports (updateAppStatus), and
answers queryStatus from them: "running" once enabled with a connection string, else "disabled".
FIFO <root>/stubs/thousandeyes, one command a line:
  init    the agent asks for its configuration (signal notifyInitConfig)

Usage: thousandeyes.py <bus address> <root>
"""
import os
import sys
import threading

import dbus
import dbus.service
from dbus.mainloop.glib import DBusGMainLoop
from gi.repository import GLib

NAME = 'com.cisco.ThousandEyesService'
PATH = '/com/cisco/ThousandEyesService'


def log(line):
    sys.stdout.write(line + '\n')
    sys.stdout.flush()


class Agent(dbus.service.Object):
    def __init__(self, conn):
        dbus.service.Object.__init__(self, conn, PATH)
        self.enabled = False
        self.token = ''
        self.apps = {}

    @dbus.service.method(NAME, in_signature='bs', out_signature='b')
    def applyConfig(self, enabled, profile):
        self.enabled, self.token = bool(enabled), str(profile)
        log('thousandeyes applyConfig enabled=%s token=%s' % (self.enabled, 'set' if self.token else 'empty'))
        return True

    @dbus.service.method(NAME, in_signature='si', out_signature='b')
    def updateAppStatus(self, name, version):
        self.apps[str(name)] = int(version)
        return True

    @dbus.service.method(NAME, in_signature='', out_signature='s')
    def queryStatus(self):
        return 'running' if self.enabled and self.token else 'disabled'

    @dbus.service.signal(NAME, signature='')
    def notifyInitConfig(self):
        log('thousandeyes notifyInitConfig')


def commands(agent, fifo):
    while True:
        with open(os.open(fifo, os.O_RDWR)) as f:  # read and write: no end of file between writers
            for line in f:
                if line.strip() == 'init':
                    GLib.idle_add(agent.notifyInitConfig)


def main():
    root = sys.argv[2]
    DBusGMainLoop(set_as_default=True)
    conn = dbus.bus.BusConnection(sys.argv[1])
    conn.set_exit_on_disconnect(True)
    conn.request_name(NAME)
    agent = Agent(conn)
    fifo = os.path.join(root, 'stubs', 'thousandeyes')
    os.makedirs(os.path.dirname(fifo), exist_ok=True)
    if not os.path.exists(fifo):
        os.mkfifo(fifo)
    threading.Thread(target=commands, args=(agent, fifo), daemon=True).start()
    GLib.MainLoop().run()


main()
