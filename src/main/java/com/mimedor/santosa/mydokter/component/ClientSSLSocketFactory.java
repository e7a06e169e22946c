/*
 * Supplies TLS socket factories. The static getSocketFactory fills a shared static TLS context
 * with default settings and returns the platform's default certificate socket factory, with a
 * 10-second handshake timeout and a session cache tied to the application instance. Instances of
 * this class create their sockets from that shared context.
 */
package com.mimedor.santosa.mydokter.component;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ClientSSLSocketFactory  extends SSLCertificateSocketFactory {

    private static  SSLContext sslContext;

    public ClientSSLSocketFactory(int handshakeTimeoutMillis) {
        super(handshakeTimeoutMillis);
    }

    public static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory socketFactory = null ;
        // Any exception during setup is swallowed, so the caller gets null instead of an error.
        try {
            // Uses the platform's default trust managers
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            socketFactory = SSLCertificateSocketFactory.getDefault(10000, new SSLSessionCache(MyAplication.getInstance()));

        } catch (Exception e) {
        }
        return socketFactory;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // getSocketFactory must have run first, since sslContext is only set there.
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

}
