#!/usr/bin/env python3
"""Stand-in for the media host that the keyboard and its container app talk to (the real host
cannot be had here). It serves the API calls the app makes and the image host's files, from the
catalog and files kept beside this script, on 127.0.0.1.

    python3 stubs/media-host/server.py [--port 8790] [--id keyboard-app] [--secret stand-in-secret]

"{host}" in the catalog stands for this server's own base URL. Events are printed and kept;
GET /events lists them.
"""
import argparse
import base64
import json
import os
import sys
import threading
import uuid
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')
TYPES = {'png': 'image/png', 'gif': 'image/gif', 'jpg': 'image/jpeg', 'jpeg': 'image/jpeg',
         'wav': 'audio/wav', 'mp3': 'audio/mpeg', 'mp4': 'video/mp4', 'html': 'text/html'}


class MediaHost:
    def __init__(self, catalog, user_id, secret):
        self.catalog = catalog
        self.auth = 'Basic ' + base64.b64encode(('%s:%s' % (user_id, secret)).encode()).decode()
        self.users = {u['id']: dict(u) for u in catalog.get('users', [])}
        self.events = []
        self.lock = threading.Lock()
        # every asset the data names, by id, for the image host's paths
        self.assets = {}
        def collect(node):
            if isinstance(node, dict):
                if 'id' in node and 'file' in node:
                    self.assets[node['id']] = node['file']
                for value in node.values():
                    collect(value)
            elif isinstance(node, list):
                for value in node:
                    collect(value)
        collect(catalog)

    def container_context(self, container_app_id):
        container = self.catalog['containerApps'].get(container_app_id)
        if container is None:
            return None
        contexts = {app_id: {'app': self.catalog['apps'][app_id]} for app_id in container['appIds']}
        return {'containerapps': container['containerapps'], 'appContexts': contexts}

    def app_context(self, app_id):
        app = self.catalog['apps'].get(app_id)
        return None if app is None else {'app': app}

    def upsert(self, user):
        with self.lock:
            if not user.get('id'):
                user['id'] = uuid.uuid4().hex[:24]
                self.users[user['id']] = user
            else:
                stored = self.users.setdefault(user['id'], {})
                stored.update(user)
                user = stored
            return {k: v for k, v in user.items() if k != 'contentKeys'}

    def user_context(self, user_id):
        user = self.users.get(user_id)
        if user is None:
            return None
        keys = user.get('contentKeys', [])
        granted = {'assets': {}, 'categories': {}}
        for key in keys:
            for content_id in key['contentIds']:
                granted.setdefault(key['contentType'], {})[content_id] = {'provisioned': 0, 'expires': 0}
        public = {k: v for k, v in user.items() if k != 'contentKeys'}
        return {'app_users': {'data': [public], 'contentkeys': {'data': keys}}, 'contentkeys': granted}

    def log_event(self, event):
        with self.lock:
            self.events.append(event)
        print('event: ' + json.dumps(event), file=sys.stderr, flush=True)


def handler_for(host):
    class Handler(BaseHTTPRequestHandler):
        def base(self):
            return 'http://' + self.headers.get('Host', '127.0.0.1')

        def send_json(self, status, body):
            data = json.dumps(body).replace('{host}', self.base()).encode()
            self.send_response(status)
            self.send_header('Content-Type', 'application/json')
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def send_file(self, name):
            path = os.path.join(FILES, os.path.basename(name))
            if not os.path.isfile(path):
                return self.send_json(404, {'error': 'not found'})
            with open(path, 'rb') as f:
                data = f.read()
            self.send_response(200)
            self.send_header('Content-Type', TYPES.get(name.rsplit('.', 1)[-1], 'application/octet-stream'))
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def authorized(self):
            if self.headers.get('Authorization') == host.auth:
                return True
            self.send_json(401, {'error': 'unauthorized'})
            return False

        def answer(self, body):
            if body is None:
                self.send_json(404, {'error': 'not found'})
            else:
                self.send_json(200, body)

        def do_GET(self):
            url = urlparse(self.path)
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            parts = url.path.strip('/').split('/')
            if url.path == '/events':
                return self.send_json(200, host.events)
            if parts[0] == 'files' and len(parts) == 2:
                return self.send_file(parts[1])
            if len(parts) == 3 and parts[1] == 'production':
                # /<orgId>/production/<assetId>[.lang_xx][.aspectratio_WxH].<ext>
                name = host.assets.get(parts[2].split('.')[0])
                return self.send_file(name) if name else self.send_json(404, {'error': 'not found'})
            if parts[0] != 'api':
                return self.send_json(404, {'error': 'not found'})
            if not self.authorized():
                return
            if url.path == '/api/containerapps/getContext':
                return self.answer(host.container_context(query.get('containerAppId')))
            if url.path == '/api/apps/context':
                return self.answer(host.app_context(query.get('appId')))
            if url.path == '/api/app_users/context':
                return self.answer(host.user_context(query.get('id')))
            self.send_json(404, {'error': 'not found'})

        def do_POST(self):
            if not self.authorized():
                return
            length = int(self.headers.get('Content-Length', 0))
            try:
                body = json.loads(self.rfile.read(length) or b'{}')
            except ValueError:
                return self.send_json(400, {'error': 'bad json'})
            if self.path == '/api/app_users/upsert':
                return self.send_json(200, [host.upsert(body)])
            if self.path == '/api/events/kbEvents':
                host.log_event(body)
                return self.send_json(200, {})
            self.send_json(404, {'error': 'not found'})

        def log_message(self, fmt, *args):
            print('%s %s' % (self.command, self.path), file=sys.stderr, flush=True)

    return Handler


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=8790)
    parser.add_argument('--id', default='keyboard-app')
    parser.add_argument('--secret', default='stand-in-secret')
    args = parser.parse_args()
    with open(os.path.join(HERE, 'catalog.json')) as f:
        host = MediaHost(json.load(f), args.id, args.secret)
    server = ThreadingHTTPServer(('127.0.0.1', args.port), handler_for(host))
    print('media host stand-in on http://127.0.0.1:%d/' % args.port, file=sys.stderr, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
