package app.promo;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * Source Cache Class
 *
 * Responsible to fetch the sources over the internet
 * and store them in the local cache for reference.
 */


public abstract class SourceCache {

    public static volatile String firstSource = null;
    public static volatile String secondSource = null;
    public static volatile String thirdSource = null;

    /**
     * Fetch all the sources from the server
     */
    public static void fetchAll(String language) {
        fetchInBackground(1, language);
        fetchInBackground(2, language);
        fetchInBackground(3, language);
    }

    /**
     * Data Class for Entry
     */
    public static class Entry {
        public int id;
        public String body;
    }

    /**
     * Decrypts the given String using the key
     * @param encrypt       The string to decrypt
     * @return              The decrypted string, or the input if decryption fails
     */
    public static String decrypt(String encrypt) {
        try {
            DESKeySpec keySpec = new DESKeySpec("".getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            byte[] encrypedPwdBytes = Base64.decode(encrypt, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTextPwdBytes = cipher.doFinal(encrypedPwdBytes);
            return new String(plainTextPwdBytes);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    /**
     * Lookup the cache for the Body
     * @param sourceId      The Source ID, 1 or 2 or 3
     * @param entryId       The Entry ID
     * @param nullString    Returned when the source is not loaded or not valid
     * @return              The Body if the entry exists
     *                      or null if it doesn't exist
     */
    public static String lookupEntry(int sourceId, int entryId, String nullString) {
        switch(sourceId) {
            case 1:
                if (firstSource == null)
                    return nullString;
                if (firstSource.trim().equals(""))
                    return nullString;
                break;
            case 2:
                if (secondSource == null)
                    return nullString;
                if (secondSource.trim().equals(""))
                    return nullString;
                break;
            case 3:
                if (thirdSource == null)
                    return nullString;
                if (thirdSource.trim().equals(""))
                    return nullString;
                break;
        }

        Map<Integer, Entry> entries = new HashMap<Integer, Entry>(4);
        try {
            JSONArray jsonEntries = null;
            String trimmed;

            switch(sourceId) {
                case 1:
                    if (!isValidSource(firstSource))
                        return nullString;
                    if ((trimmed = trimToArray(firstSource)) != null)
                        jsonEntries = new JSONArray(trimmed);
                    break;
                case 2:
                    if (!isValidSource(secondSource))
                        return nullString;
                    if ((trimmed = trimToArray(secondSource)) != null)
                        jsonEntries = new JSONArray(trimmed);
                    break;
                case 3:
                    if (!isValidSource(thirdSource))
                        return nullString;
                    if ((trimmed = trimToArray(thirdSource)) != null)
                        jsonEntries = new JSONArray(trimmed);
                    break;
                default:
                    return nullString;
            }

            if (jsonEntries == null)
                return nullString;
            JSONObject jsonEntry;
            int numEntries = jsonEntries.length();
            for(int l = 0; l < numEntries; l++) {
                jsonEntry = jsonEntries.getJSONObject(l);
                Entry sourceEntry = new Entry();
                sourceEntry.id = jsonEntry.getInt("id");
                sourceEntry.body = jsonEntry.getString("body");
                entries.put(sourceEntry.id, sourceEntry);
            }
        } catch(NumberFormatException e) {
            throw new IllegalArgumentException("Invalid JSON format");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }

        Entry sourceEntry = entries.get(entryId);
        return sourceEntry != null ? sourceEntry.body : null;
    }

    /**
     * Fetch Source in background
     * @param sourceId      The Source ID, 1 or 2 or 3
     */
    private static void fetchInBackground(final int sourceId, final String language) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(sourceName(sourceId), language);
            }
        }).start();
    }

    /**
     * Download the Source
     * @param sourceName    The Source name
     */
    private static String download(String sourceName, String language) {
        try {
            URL sourceUrl = buildSourceUrl(sourceName, language);
            HttpsURLConnection connection = (HttpsURLConnection) sourceUrl.openConnection();

            String username = decrypt("");
            String password = decrypt("");

            String userpass = username + ":" + password;
            String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes("UTF-8"), Base64.NO_WRAP);

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Authorization", basicAuth);

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder(1024);
            String line;

            while ((line = reader.readLine()) != null)
                sb.append(line);
            reader.close();

            if (sourceName.contains("love")) {
                firstSource = sb.toString();
            } else if (sourceName.contains("money")) {
                secondSource = sb.toString();
            } else if (sourceName.contains("ctr")) {
                thirdSource = sb.toString();
            }
            return sb.toString();
        } catch (Exception e) {
            System.out.println("Error:" + e);
            return null;
        }
    }

    /**
     * Return the URL from the source name and pack string
     */
    private static URL buildSourceUrl(String sourceName, String language) {
        URL url = null;
        try {
            url = new URL("https://promo-host.example/src/" + sourceName + "/source_" + language + ".txt");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns the Source Name used in the URL
     * @param sourceId      The Source ID, 1 or 2 or 3
     */
    private static String sourceName(int sourceId) {
        switch(sourceId) {
            case 1:
                return "love";
            case 2:
                return "money";
            case 3:
                return "ctr";
        }
        return "";
    }


    /**
     * Check if the cached data parses to an accepted element
     * @param cachedSource      The cached source
     */
    private static boolean isValidSource(String cachedSource) {
        try {
            JsonElement element = JsonParser.parseString(cachedSource);
            return element.isJsonArray() || element.isJsonObject();
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    /**
     * Scan the given string up to the first array
     * @param cachedSource      The cached source to scan
     * @return                  The string from its first array on, or null if it has none
     */
    private static String trimToArray(String cachedSource) {
        int length = cachedSource.length();
        if (length <= 0)
            return null;
        while(!cachedSource.isEmpty() && cachedSource.charAt(0) != '[') {
            cachedSource = cachedSource.substring(1);
        }
        return cachedSource.isEmpty() ? null : cachedSource;
    }

    public static Boolean ensureLoaded(String language) {
        Boolean ensured = false;
        if (firstSource == null) {
            fetchInBackground(1, language);
            ensured = true;
        }
        if (secondSource == null) {
            fetchInBackground(2, language);
            ensured = true;
        }
        if (thirdSource == null) {
            fetchInBackground(3, language);
            ensured = true;
        }
        return ensured;
    }
}
