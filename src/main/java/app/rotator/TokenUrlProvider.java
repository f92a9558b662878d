/*
 * Supplies a fixed list of token mirror URLs through a singleton. The getter returns the shared
 * array itself rather than a copy, so any caller that writes into it changes it for every later
 * caller.
 */
package app.rotator;

public final class TokenUrlProvider {
    public static final TokenUrlProvider INSTANCE = new TokenUrlProvider();
    /**
     * Twenty-three entries that differ only in the mirror number, running from 1 to 23; each names
     * a token_ws.txt path of the kind TokenFetcher takes as its URL.
     */
    public static final String[] tokenUrls = new String[]{"https://token-mirror-1.example/token_ws.txt", "https://token-mirror-2.example/token_ws.txt", "https://token-mirror-3.example/token_ws.txt", "https://token-mirror-4.example/token_ws.txt", "https://token-mirror-5.example/token_ws.txt", "https://token-mirror-6.example/token_ws.txt", "https://token-mirror-7.example/token_ws.txt", "https://token-mirror-8.example/token_ws.txt", "https://token-mirror-9.example/token_ws.txt", "https://token-mirror-10.example/token_ws.txt", "https://token-mirror-11.example/token_ws.txt", "https://token-mirror-12.example/token_ws.txt", "https://token-mirror-13.example/token_ws.txt", "https://token-mirror-14.example/token_ws.txt", "https://token-mirror-15.example/token_ws.txt", "https://token-mirror-16.example/token_ws.txt", "https://token-mirror-17.example/token_ws.txt", "https://token-mirror-18.example/token_ws.txt", "https://token-mirror-19.example/token_ws.txt", "https://token-mirror-20.example/token_ws.txt", "https://token-mirror-21.example/token_ws.txt", "https://token-mirror-22.example/token_ws.txt", "https://token-mirror-23.example/token_ws.txt"};

    public final String[] getTokenUrls() {
        return tokenUrls;
    }
}
