package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import mp.midp.port.MidpMain;

public final class TokenReader {
    public int      pos;
    public int      length;
    public boolean  betweenTokens;
    public String   token;
    public String   delimiters;
    public byte[]   data;
    public TokenReader(byte[] data) {
        pos = 0;
        length = 0;
        betweenTokens = true;
        delimiters = " \t\n\r\u0000";
        this.data   = data;
        pos = 0;
        length = data.length;
    }

    public TokenReader(String resourceName) {
        byte[]                  data = null;
        DataInputStream         dataInputStream;
        InputStream             inputStream;

        try {
            inputStream     = null;
            inputStream     = MidpMain.instance.getClass().getResourceAsStream("/" + resourceName);
            dataInputStream = new DataInputStream(inputStream);
            data            = new byte[dataInputStream.available()];
            dataInputStream.read(data);
            pos             = 0;
            length          = 0;
            betweenTokens   = true;
            delimiters      = " \t\n\r\u0000";
            this.data       = data;
            this.pos        = 0;
            this.length     = data.length;
            dataInputStream.close();
        } catch (Exception ex) {
            GameCanvas.log(ex.getMessage());
        }
    }

    private int readByte() {
        if (pos < length) {
            int b = data[pos];
            pos++;
            return b;
        } else {
            return -1;
        }
    }

    public final String nextToken() {
        do {
            token = "";
            do {
                int ch = readByte();

                if (ch == -1) 
                    return token;
                
                if (ch == '#') {
                    if (token.length() != 0) {
                        pos--;
                        return token;
                    }
                    
                    betweenTokens = true;
                    readLine();
                    break;
                }

                if (ch == '"') {
                    if (token.length() != 0) {
                        pos--;
                        return token;
                    }
                    
                    betweenTokens = true;
                    return readQuoted();
                }

                boolean isDelimiter = false;

                for (int i = 0; i < delimiters.length(); i++) {
                    if (ch != delimiters.charAt(i)) 
                        continue;
                    
                    if (betweenTokens) 
                        isDelimiter = true;
                    
                    if (!isDelimiter) {
                        betweenTokens = true;
                        return token;
                    }

                    break;
                }

                if (!isDelimiter) {
                    if (ch != '\r') 
                        token = token + (char) ch;
                    
                    betweenTokens = false;
                }
            } while (true);
        } while (true);
    }

    private String readLine() {
        token = "";
        do {
            int b = readByte();
            if (b == -1) {
                return token;
            }

            if (b == '\n') {
                return token;
            }

            if (b != '\r') {
                token = token + (char) b;
            }
        } while (true);
    }

    private String readQuoted() {
        token = "";
        do {
            int b = readByte();
            if (b == -1) {
                return token;
            }

            if (b == '\n') {
                return token;
            }

            if (b == '"') {
                return token;
            }

            if (b != '\r') {
                token = token + (char) b;
            }
        } while (true);
    }

    public final int nextInt() {
        String token = nextToken();
        return Integer.parseInt(token);
    }

    public final float nextFloat() {
        String token = nextToken();
        return Float.parseFloat(token);
    }
}
