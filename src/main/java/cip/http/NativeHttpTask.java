package cip.http;

/**
 * This class makes and monitors http requests.  It handles both
 * single shot and persistent requests.
 */
public final class NativeHttpTask {

   /*----------------------- CONSTANTS -----------------------*/

/**
 * maximum number of HTTP requests that can be made concurrently.
 */
   public static final int MAX_CONNECTIONS                   = 16;

/**
   * Http request failed
   */
   public static final int HTTP_REQ_FAILED                   = -1;

/**
   * server mode: server service enabled
   */
   public static final int SERVER_MODE_WEBACCESS_ENABLED     = 1;

/**
   * server mode: server https service enabled
   */
   public static final int SERVER_MODE_HTTP_HTTPS_ENABLED    = 2;

/**
   * server mode: server admin service enabled
   */
   public static final int SERVER_MODE_WEBADMIN_ENABLED      = 4;

/**
   * server mode: mask for the TLS version number bit
   */
   public static final int SERVER_MODE_HTTPS_TLS_VERSION_SET = 0x10;

/**
   * server mode: bit position of the TLS version number
   */
   public static final int SERVER_MODE_HTTPS_TLS_VERSION_SHIFT = 5;

/**
   * default user name sent to an HTTP server for the
   * common browser basic authentication
   */
   public static final String COMMON_BASIC_AUTH_USERNAME      = "UmVxdWlyZWQ=";

/**
   * default password sent to an HTTP server for the
   * common browser basic authentication
   */
   public static final String COMMON_BASIC_AUTH_PASSWORD      = "UmVxdWlyZWQ=";


   /*------------------------- NATIVE METHODS ---------------------------- */
   //
   // The native methods below correspond to their native code counterparts.
   //

   /**
    * initialize the underlying native HTTPService implemenation.
    * @param maxConnections  maximum number of pending connections to
    *                        an HTTP server
    */
   static native void   init(int maxConnections);

   /**
    * stop the underlying native HTTPService implemenation.
    */
   static native void   stop();

   /**
    * launch a task in C to proces client http requests.
    */
   static native void   startClientWorkingThread();

   /**
    * dealocate native http services for a request id.
    * @param requestId  unique Id for this request
    */
   static native void   deallocateRequest(int requestId);

   /**
    * cancel http transfer for a request id.
    * @param requestId  unique Id for this request
    */
   static native void   cancelRequestFromHttp(int requestId);

   /**
    * make an http request.
    * @param listener     listener object that implements the NativeTransferListener interface.
    * @param requestType  native code request type: GET, PUT, PROPFIND, DELETE, PROPPATCH, MKCOL, COPY,
    * @param requestId    unique Id for this request
    * @param name         request name
    * @param user         username- if the requested URL is from an authenticated directory
    * @param password     password- if the requested URL is from an authenticated directory
    * @param headers      http headers to include in the request
    * @param host_port    proxy server (if it is needed)
    * @param accept_list  a list of accepted mime types
    */
   static native int    makeRequest(Object listener, int requestType, int requestId, String name,
                                    String user, String password, String headers,
                                    String host_port, String accept_list);

   /**
    * submit authentication information for a particular request
    * @param listener  listener object that implements the NativeTransferListener interface.
    * @param requestId unique Id for this request
    * @param attempt   attempt number
    * @param username  username- if the requested URL is from an authenticated directory
    * @param password  password- if the requested URL is from an authenticated directory
    */
   static native void  doAuthentication(Object listener, int requestId, int attempt,
                                        String username, String password);

   /**
    * isAtomic is passed as an int flag across the native boundary. props and values are handed
    * over as two separate arrays.
    */
   static native int    updateServletRequest(int requestId, int contentlength, int isAtomic,
                                             int bufferbytes, String[] props, String[] values);
   /**
    * This call has no header or property arrays, only the request id, the atomic flag and the
    * buffer byte count.
    */
   static native int    updateCgiRequest(int request_id, int isAtomic,
                                         int bufferbytes);

   /**
    * set authentication url
    * @param url
    */
   static native void  updateAuthenticationURL(String url);

   /**
    * set proxy server url
    * @param url
    */
   static native void updateProxyServerURL(String url);

   /**
    * set user's locale charset
    * @param charset
    */
   static native void   updateUserLocaleCharSet(String charset);

   /**
    * set user's locale language code
    * @param language
    */
   static native void   updateUserLocaleLangCode(String language);

   /**
    * set accept header type
    * @param  header
    */
   static native void   setAcceptHeader(String header);

   /**
    * set the custom HTTP headers
    * @param header name value pairs for headers
    */
   static native void   setCustomHttpHeaders(String header);
   /**
    * set mac id
    * @param  mac id
    */
   static native void   updateMacId(String macId);

   /**
    * This method will modify the Quality of Service (dscp value).
    */
   static native void changeTos(int newtos);

   /**
   * This method sets the TLS Session resumption timer.
   */
   public static native void setTLSResumptionTimer(int newTimer);
   
   /**
   * This method sets the minimum TLS version of this device for TLS handshake.
   */
   public static native void setTLSClientMinVer(int newMinVer);

   /**
    * set server mode
    * @param mode
    */
   static native void   changeHttpServerMode(int mode);

   /**
    * Notification that the foundation is fully built and started
    */
   static native void   onFullyRegistered();


   /**
    * Verifies the existence of PKCS12 certification file in the given
    * directory and decrypt the contents of the file using the provided
    * password.
    * @param  an absolute or relative path to the PKCS12 file.
    * @param  password to decrypt the contents.
    * @return a integer error code if the operation fails.
    */
   public static native int    verifyPKCS12File(String certPath, String passwd);


   /**
    * Encrypt a pkcs12 file with a certain password and store
    * the result in a temp file.
    * @param certPath, the absolute path to a pkcs12 file
    * @param passwd, the password for this pkcs12 passfile
    * @return an integer if failed.
    */
   public static native int    encryptPKCS12File(String certPath, String passwd);


   /**
    * Remove the user cert that is encrypted and stored in tmp in encryptP12File().
    * @return an integer if failed.
    */
   public static native int    removeUserCertFromTams();


   /**
    * Store the user cert that has been encrypted and stored in tmp in encryptP12File()
    * into tams.
    * @param certPath, the absolute path to a pkcs12 file
    * @param passwd, the password for this pkcs12 passfile
    * @return an integer if failed.
    */
   public static native int    storeUserP12IntoTams(String certPath, String passwd);


   /**
    * Verifies the existence of PEM certification file in the given
    * directory
    * @param certPath the absolute path to the Root certification file.
    * @return an interge indicates whether the action was successful.
    */
   public static native int    verifyRootCert(String certPath);


   /**
    * Restart the services in HTTP
    */
   public static native int    restart();

   /*----------------------------- STATICS --------------------------------*/

/**
   * load the native code library.
   */
   static {
      // The library loads once, when the class is first initialized, before any native method can
      // run.
      try {
         System.loadLibrary( "HTTPService" );
      }
      catch ( Throwable e ) {
         // A load failure, including UnsatisfiedLinkError, is only printed to stderr. The class
         // still initializes, but every native call will then throw UnsatisfiedLinkError.
         e.printStackTrace();
      }
   }

} // class end
