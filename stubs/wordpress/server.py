#!/usr/bin/env python3
"""Stand-in for a WordPress site's REST API (wp-json/wp/v2), which can't be had here. It serves the
sample site in site.json beside it, filtering, paging and embedding as WordPress does, on 127.0.0.1
at the port given: python3 stubs/wordpress/server.py 8089"""
import json
import math
import os
import re
import sys
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'site.json'), encoding='utf-8') as f:
    SITE = json.load(f)
with open(os.path.join(HERE, 'placeholder.png'), 'rb') as f:
    PNG = f.read()


class Error(Exception):
    def __init__(self, status, code, message):
        super().__init__(message)
        self.status, self.code, self.message = status, code, message


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query, keep_blank_values=True)
        self.base = 'http://' + self.headers['Host']
        if url.path.startswith('/wp-content/uploads/'):
            return self.send(200, PNG, 'image/png')
        if not url.path.startswith('/wp-json/'):
            return self.send(404, b'<html><body><h1>Not Found</h1></body></html>', 'text/html')
        try:
            route = re.fullmatch(r'/wp-json/wp/v2/(posts|pages|media)(?:/(\d+))?/?', url.path)
            if not route or (route[2] is None and route[1] != 'posts'):
                raise Error(404, 'rest_no_route', 'No route was found matching the URL and request method.')
            if route[2] is None:
                return self.posts(query)
            item = next((i for i in SITE[route[1]] if i['id'] == int(route[2])), None)
            if item is None:
                raise Error(404, 'rest_post_invalid_id', 'Invalid post ID.')
            render = self.media if route[1] == 'media' else self.post
            self.json(200, render(item, '_embed' in query))
        except Error as e:
            self.json(e.status, {'code': e.code, 'message': e.message, 'data': {'status': e.status}})

    def posts(self, query):
        """The posts in any of the given categories, newest first, one page of them."""
        try:
            categories = {int(c) for c in query.get('categories', [''])[0].split(',') if c}
        except ValueError:
            raise Error(400, 'rest_invalid_param', 'Invalid parameter(s): categories')
        page = int(query.get('page', ['1'])[0])
        per_page = int(query.get('per_page', ['10'])[0])
        found = [p for p in SITE['posts'] if not categories or categories & set(p['categories'])]
        found.sort(key=lambda p: p['date_gmt'], reverse=True)
        pages = math.ceil(len(found) / per_page)
        if page > pages and found:
            raise Error(400, 'rest_post_invalid_page_number',
                        'The page number requested is larger than the number of pages available.')
        body = [self.post(p, '_embed' in query) for p in found[(page - 1) * per_page:page * per_page]]
        self.json(200, body, {'X-WP-Total': len(found), 'X-WP-TotalPages': pages})

    def post(self, item, embed):
        """A post or page as the API shows it: title and content rendered, with its link."""
        out = dict(item, date=item['date_gmt'], link='%s/?p=%d' % (self.base, item['id']),
                   title={'rendered': escape(item['title'], quote=False)},
                   content={'rendered': item['content'], 'protected': False})
        if embed:
            user = next(u for u in SITE['users'] if u['id'] == item['author'])
            out['_embedded'] = {'author': [dict(user, avatar_urls={
                str(s): '%s/wp-content/uploads/avatar-%d.png?s=%d' % (self.base, user['id'], s) for s in (24, 48, 96)})]}
            media = [self.media(m) for m in SITE['media'] if m['id'] == item['featured_media']]
            if media:
                out['_embedded']['wp:featuredmedia'] = media
        return out

    def media(self, item, embed=False):
        return dict(item, date=item['date_gmt'], media_type='image', mime_type='image/png',
                    source_url='%s/wp-content/uploads/%s' % (self.base, item['file']))

    def json(self, status, body, headers={}):
        self.send(status, json.dumps(body).encode(), 'application/json; charset=UTF-8', headers)

    def send(self, status, data, content_type, headers={}):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        for name, value in headers.items():
            self.send_header(name, str(value))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
