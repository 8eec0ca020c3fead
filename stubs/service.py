#!/usr/bin/env python3
"""Stand-in for the publications search and page service that SearchAPI and MiscAPI call, which
can't be had here. It serves the records and pages in data.json beside it on 127.0.0.1:8983."""
import json, os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)


def has(record, key, text):
    """True when the field (a string or an array of strings) holds text, ignoring case."""
    value = record.get(key, "")
    values = value if isinstance(value, list) else [value]
    return any(text.lower() in str(v).lower() for v in values)


def matches(record, field, value):
    if field == "search_all":
        # "term:text" clauses joined by " AND ", as the search screen builds them.
        for clause in value.split(" AND "):
            term, _, text = clause.partition(":")
            keys = record.keys() if term == "all" else [term]
            if not any(has(record, k, text) for k in keys if k != "owner"):
                return False
        return True
    return record.get(field) == value


def answer(params):
    field = params.get("field", "")
    if "rows" not in params:
        page = DATA["pages"].get(field)
        docs = [{field: page}] if page is not None else []
        return {"response": {"numFound": len(docs), "docs": docs}}
    owner = params.get("owner", "")
    found = [r for r in DATA["records"]
             if (owner == "all" or r["owner"] == owner) and matches(r, field, params.get("value", ""))]
    start, rows = int(params.get("start", 0)), int(params["rows"])
    return {"response": {"numFound": len(found), "docs": found[start:start + rows]}}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/iPubs/ServiceReceiver":
            self.send_error(404)
            return
        body = json.dumps(answer({k: v[0] for k, v in parse_qs(url.query).items()})).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 8983), Handler).serve_forever()
