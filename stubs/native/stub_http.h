/*
 * Shared by the C stand-ins that talk HTTP to the local stand-in servers (included, not a
 * library of its own): one request over a plain TCP connection to the host and port an
 * "http://host[:port]/path" URL names, the answer's status code and body read back.
 */
#ifndef STUB_HTTP_H
#define STUB_HTTP_H

#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/socket.h>

/* Splits an http:// URL; returns 0 when it is one. */
static int stub_http_split(const char *url, char *host, size_t hlen, char *port, size_t plen,
                           char *path, size_t pathlen)
{
    if (strncmp(url, "http://", 7) != 0) return -1;
    const char *h = url + 7;
    const char *slash = strchr(h, '/');
    size_t n = slash ? (size_t) (slash - h) : strlen(h);
    char hostport[256];
    if (n == 0 || n >= sizeof hostport) return -1;
    memcpy(hostport, h, n);
    hostport[n] = 0;
    char *colon = strrchr(hostport, ':');
    snprintf(port, plen, "%s", colon ? colon + 1 : "80");
    if (colon) *colon = 0;
    snprintf(host, hlen, "%s", hostport);
    snprintf(path, pathlen, "%s", slash ? slash : "/");
    return 0;
}

/*
 * Sends head (the request line and headers, ending in an empty line) and then the body parts
 * (pointer/length pairs, NULL-terminated) to the URL's server. Returns the HTTP status code
 * (0 when no answer came) and the answer's body in *answer (malloc'd, may be NULL).
 */
static int stub_http_send(const char *url, const char *head, const void **parts, const size_t *lens,
                          char **answer)
{
    char host[256], port[16], path[1024];
    *answer = NULL;
    if (stub_http_split(url, host, sizeof host, port, sizeof port, path, sizeof path)) return 0;
    struct addrinfo hints = { 0 }, *ai;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &ai)) return 0;
    int fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
    if (fd < 0 || connect(fd, ai->ai_addr, ai->ai_addrlen)) {
        if (fd >= 0) close(fd);
        freeaddrinfo(ai);
        return 0;
    }
    freeaddrinfo(ai);
    if (write(fd, head, strlen(head)) < 0) { close(fd); return 0; }
    for (int i = 0; parts && parts[i]; i++) {
        if (write(fd, parts[i], lens[i]) < 0) { close(fd); return 0; }
    }
    size_t cap = 4096, len = 0;
    char *buf = malloc(cap);
    ssize_t r;
    while ((r = read(fd, buf + len, cap - len - 1)) > 0) {
        len += r;
        if (len + 1 >= cap) buf = realloc(buf, cap *= 2);
    }
    close(fd);
    buf[len] = 0;
    int code = 0;
    if (sscanf(buf, "HTTP/%*s %d", &code) != 1) code = 0;
    char *body = strstr(buf, "\r\n\r\n");
    *answer = strdup(body ? body + 4 : "");
    free(buf);
    return code;
}

#endif
