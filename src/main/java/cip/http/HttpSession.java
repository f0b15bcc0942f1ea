/*
 * Tracks one browser login in memory, with an idle timeout that touch() resets on each use;
 * HttpMicroServletRequest keeps it in its static table keyed by getId(). Ids and CSRF tokens come
 * from one shared SecureRandom.
 */
package cip.http;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * A web session: who logged in, the CSRF token the forms carry, and when it was last used.
 * A session not used for MAX_IDLE_MS has expired.
 */
public class HttpSession {
    /**
     * 15 * 60 * 1000 = 900000 ms, i.e. 15 minutes.
     */
    static final long MAX_IDLE_MS = 15 * 60 * 1000L;
    private static final SecureRandom random = new SecureRandom();

    private final String id;
    private boolean loggedIn = false;
    private String username = null;
    private String csrfToken;
    private long lastAccess;

    HttpSession(String id) {
        this.id = id;
        setNewCsrfToken();
        touch();
    }

    static String newId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // OR-ing 0x100 and dropping the first digit keeps leading zeros: byte 0x0a gives
            // "10a", then "0a". The 16 bytes make a 32-character id.
            s.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
        }
        return s.toString();
    }

    public String getId() {
        return id;
    }

    void touch() {
        lastAccess = System.currentTimeMillis();
    }

    public boolean isExpired() {
        // The comparison is strict: at exactly MAX_IDLE_MS idle the session is still valid.
        return System.currentTimeMillis() - lastAccess > MAX_IDLE_MS;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCsrfToken() {
        return csrfToken;
    }

    /**
     * Makes a fresh random token (Base64 of 24 random bytes).
     */
    public void setNewCsrfToken() {
        // 24 bytes encode to exactly 32 Base64 characters, with no padding.
        byte[] b = new byte[24];
        random.nextBytes(b);
        csrfToken = Base64.getEncoder().encodeToString(b);
    }
}
