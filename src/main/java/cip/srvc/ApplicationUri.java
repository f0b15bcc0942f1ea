/*
 * Recognises a URI that names an application on the phone by its prefix.
 */
package cip.srvc;

/**
 * "Application:&lt;vendor&gt;/&lt;name&gt;[?&lt;parameters&gt;]": an application on the phone rather
 * than a page to fetch. XsiResponse hands it to the application repository.
 */
public class ApplicationUri extends Uri {
    public static final String PREFIX = "Application:";

    public ApplicationUri(String uri) {
        super(uri);
    }

    public boolean parseUri() {
        // Something must follow the prefix, so a bare "Application:" fails; the vendor, name and
        // parameters are not checked here.
        return uri.startsWith(PREFIX) && uri.length() > PREFIX.length();
    }

}
