/*
 * Sends requests through Exchange and turns the reply body into a Vector of string fields, which
 * it then interprets. parseBody requires a fixed marker at the start, cuts the text at
 * recordSeparator and splits the rest on fieldSeparator into the caller's vector. Most request
 * methods share one status convention: a nonzero send status is passed through, -200 means an
 * empty or malformed reply, -1 means a single field that becomes the message, -999 means an
 * exception, and 0 means success. When the first field is "0", parseSettings or
 * parseDetailSettings reads a settings block, may store host values in SettingsStore, and removes
 * the fields it consumed.
 */
package unnamed;

import java.util.Vector;

public final class ResponseParser {

    /**
     * Separates fields inside one record.
     */
    private static String fieldSeparator = "~^~^";
    /**
     * Ends the record; anything after it is ignored.
     */
    private static String recordSeparator = "^~~^";

    /**
     * A null buffer ends in -999, because parseBody's replacement Vector stays local and
     * buffer.size() then throws.
     */
    public static int requestResult(String code, String params, DataBundle result, Vector buffer, ResultMessage result2) {
        try {
            Exchange exchange = new Exchange();
            int status = exchange.send(code, params);
            if (status != 0) {
                return status;
            }
            int parseStatus;
            if ((parseStatus = parseBody(exchange.getBody(), buffer)) != 0) {
                return parseStatus;
            }
            if (buffer.size() == 0) {
                return -200;
            }
            // A single field is treated as an error text and returned with -1.
            if (buffer.size() == 1) {
                result2.message = (String) buffer.elementAt(0);
                return -1;
            }
            // A first field other than "0" counts as success, and the raw fields stay in buffer
            // without settings parsing.
            if (!"0".equals((String) buffer.elementAt(0))) {
                return 0;
            }
            return parseSettings(result, result2, buffer);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Does not use parseBody; it splits the raw body on a fixed delimiter, decodes the second part
     * and appends two fields to buffer without clearing it first.
     */
    public static int requestList(String code, String params, Vector buffer) {
        try {
            Exchange exchange = new Exchange();
            int status = exchange.send(code, params);
            if (status != 0) {
                return status;
            }
            String body = exchange.getBody();
            // The body has two parts around the delimiter; the second one holds the encoded number
            String delimiter = "Q2Fpc2hvdyVeJiFB";
            Vector parts = new Vector();
            int index = 0;
            int len = delimiter.length();
            int end;
            // Example: "a" + delimiter + "b" yields parts "a" and "b"; a trailing delimiter yields
            // an empty second part, which is rejected below.
            for (end = body.indexOf(delimiter); end < body.length() && end >= 0; end = body.indexOf(delimiter, index)) {
                parts.addElement(body.substring(index, end));
                index = end + len;
            }
            parts.addElement(body.substring(index));
            String[] segments = new String[parts.size()];
            for (int i = 0; i < parts.size(); i++) {
                segments[i] = (String) parts.elementAt(i);
            }
            if (segments.length != 2) {
                return -200;
            }
            String encodedPhone;
            if ((encodedPhone = segments[1]) == null || "".equals(encodedPhone.trim())) {
                return -200;
            } else {
                String phone = new String(Codec.decodeBytes(encodedPhone));
                // A leading "86" is removed, e.g. "86123" is stored as "123".
                if (phone.startsWith("86")) {
                    buffer.addElement(phone.substring(2));
                } else {
                    buffer.addElement(phone);
                }
                // The second field is always this literal.
                buffer.addElement("unknow");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Does not check the first field; it takes the message from field 1 and, when there are three
     * or more fields, removes the first three so the payload starts at index 0.
     */
    public static int requestPageResult(String code, String params, Vector buffer, ResultMessage result) {
        try {
            Exchange exchange = new Exchange();
            int status = exchange.send(code, params);
            if (status != 0) {
                return status;
            }
            int parseStatus;
            if ((parseStatus = parseBody(exchange.getBody(), buffer)) != 0) {
                return parseStatus;
            }
            if (buffer.size() == 0) {
                return -200;
            }
            if (buffer.size() == 1) {
                result.message = (String) buffer.elementAt(0);
                return -1;
            }
            result.message = (String) buffer.elementAt(1);
            if (buffer.size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    buffer.removeElementAt(0);
                }
                return 0;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Same flow as requestResult, but the fields go into output, and parseDetailSettings also
     * fills contact and the buffer of recharge entries.
     */
    public static int requestDetail(String code, String params, DataBundle result, ContactInfo contact, Vector buffer, Vector output, ResultMessage result2) {
        try {
            Exchange exchange = new Exchange();
            int status = exchange.send(code, params);
            if (status != 0) {
                return status;
            }
            int parseStatus;
            if ((parseStatus = parseBody(exchange.getBody(), output)) != 0) {
                return parseStatus;
            }
            if (output.size() == 0) {
                return -200;
            }
            if (output.size() == 1) {
                result2.message = (String) output.elementAt(0);
                return -1;
            }
            if (!"0".equals((String) output.elementAt(0))) {
                return 0;
            }
            return parseDetailSettings(result, result2, contact, buffer, output);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Same as requestDetail except that send also receives one extra key and value.
     */
    public static int requestDetailWithOption(String code, String params, String key, String value, DataBundle result, ContactInfo contact, Vector recharges, Vector output, ResultMessage result2) {
        try {
            Exchange exchange = new Exchange();
            int status = exchange.send(code, params, key, value);
            if (status != 0) {
                return status;
            }
            int parseStatus;
            if ((parseStatus = parseBody(exchange.getBody(), output)) != 0) {
                return parseStatus;
            }
            if (output.size() == 0) {
                return -200;
            }
            if (output.size() == 1) {
                result2.message = (String) output.elementAt(0);
                return -1;
            }
            if (!"0".equals((String) output.elementAt(0))) {
                return 0;
            }
            return parseDetailSettings(result, result2, contact, recharges, output);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    /**
     * Same as requestResult with parallel key and value arrays passed to send.
     */
    public static int requestWithOptions(String code, String base, String[] keys, String[] values, DataBundle result, Vector buffer, ResultMessage result2) {
        try {
            Exchange exchange = new Exchange();
            int status = exchange.send(code, base, keys, values);
            if (status != 0) {
                return status;
            }
            int parseStatus;
            if ((parseStatus = parseBody(exchange.getBody(), buffer)) != 0) {
                return parseStatus;
            }
            if (buffer.size() == 0) {
                return -200;
            }
            if (buffer.size() == 1) {
                result2.message = (String) buffer.elementAt(0);
                return -1;
            }
            if (!"0".equals((String) buffer.elementAt(0))) {
                return 0;
            }
            return parseSettings(result, result2, buffer);
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    // The body starts with a marker; its fields are split by fieldSeparator up to recordSeparator.
    private static int parseBody(String body, Vector buffer) {
        int index;
        // The marker must be at index 0; a missing marker or one found later gives -200.
        if ((index = body.indexOf("=-=-=-=-=-")) != 0) {
            return -200;
        }
        String header = body.substring("=-=-=-=-=-".length());
        if (header == null) {
            return -200;
        }
        if (recordSeparator == null) {
            return -200;
        }
        // A body without recordSeparator is rejected.
        if ((index = header.indexOf(recordSeparator)) < 0) {
            return -200;
        }
        String content;
        try {
            content = header.substring(0, index);
        } catch (Exception e) {
            e.printStackTrace();
            return -200;
        }
        // With a null buffer the fields go into a local Vector only; otherwise earlier contents
        // are cleared so the new fields replace them.
        if (buffer == null) {
            buffer = new Vector();
        } else {
            buffer.removeAllElements();
        }
        int start = 0;
        int end = content.indexOf(fieldSeparator);
        try {
            // Example: "a~^~^b~^~^c" adds "a" and "b" here, and the last line adds "c"; empty
            // content yields a single "" field.
            for (; end < content.length() && end >= 0; end = content.indexOf(fieldSeparator, start)) {
                buffer.addElement(content.substring(start, end));
                start = end + fieldSeparator.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -200;
        }
        buffer.addElement(content.substring(start));
        return 0;
    }

    /**
     * Layout: [0] status, [1] message, [2] count, [3] group count, then for each group an id, an
     * item count n and n items. Trace: ["0","m","7","1","1","4","d","x","h","1","r"] reads one
     * group with id 1 and items d,x,h,1, calls applyFlags with setHostD1("h"), removes 10 fields
     * and leaves ["r"].
     */
    private static int parseSettings(DataBundle result, ResultMessage result2, Vector buffer) {
        try {
            result2.message = (String) buffer.elementAt(1);
            int count = Integer.parseInt((String) buffer.elementAt(2));
            boolean updateFlag = false;
            // count only gates the length check and whether groups are read; with count 0, index
            // stays 3 and just the first three fields are dropped.
            if (buffer.size() - 3 >= count) {
                int index = 3;
                if (count > 0) {
                    int groups = Integer.parseInt((String) buffer.elementAt(3));
                    // An item count larger than the fields that remain makes elementAt throw, and
                    // the catch turns that into -200.
                    if (!isGroupCountValid(groups, buffer)) {
                        return -200;
                    }
                    // flags[i] receives group i's item count, ids[i] its id and rows[i] its items.
                    result.flags = new int[groups];
                    result.ids = new int[groups];
                    result.rows = new Vector[groups];
                    for (int i = 0; i < groups; i++) {
                        index += 1;
                        result.ids[i] = Integer.parseInt((String) buffer.elementAt(index));
                        if (result.ids[i] == 1) {
                            updateFlag = true;
                        }
                        index += 1;
                        result.flags[i] = Integer.parseInt((String) buffer.elementAt(index));
                        int n = result.flags[i];
                        Vector group = new Vector();
                        for (int j = 0; j < n; j++) {
                            index += 1;
                            Object item = buffer.elementAt(index);
                            group.addElement(item);
                        }
                        result.rows[i] = group;
                    }
                    // Moves past the last item read, so index equals the number of fields
                    // consumed.
                    index += 1;
                }
                if (updateFlag) {
                    applyFlags(result);
                }
                // Removes the consumed header so the payload starts at index 0.
                for (int i = 0; i < index; i++) {
                    buffer.removeElementAt(0);
                }
                return 0;
            }
            return -200;
        } catch (Exception e) {
            e.printStackTrace();
            return -200;
        }
    }

    /**
     * Parses the same settings header as parseSettings, then a seven-field contact block and an
     * optional list of recharge triples.
     */
    private static int parseDetailSettings(DataBundle result, ResultMessage result2, ContactInfo contact, Vector recharges, Vector buffer) {
        try {
            result2.message = (String) buffer.elementAt(1);
            int count = Integer.parseInt((String) buffer.elementAt(2));
            boolean updateFlag = false;
            if (buffer.size() - 3 >= count) {
                int index = 3;
                if (count > 0) {
                    int groups = Integer.parseInt((String) buffer.elementAt(3));
                    if (!isGroupCountValid(groups, buffer)) {
                        return -200;
                    }
                    result.flags = new int[groups];
                    result.ids = new int[groups];
                    result.rows = new Vector[groups];
                    for (int i = 0; i < groups; i++) {
                        index += 1;
                        result.ids[i] = Integer.parseInt((String) buffer.elementAt(index));
                        if (result.ids[i] == 1) {
                            updateFlag = true;
                        }
                        index += 1;
                        result.flags[i] = Integer.parseInt((String) buffer.elementAt(index));
                        int n = result.flags[i];
                        Vector group = new Vector();
                        for (int j = 0; j < n; j++) {
                            index += 1;
                            Object item = buffer.elementAt(index);
                            group.addElement(item);
                        }
                        result.rows[i] = group;
                    }
                    index += 1;
                }
                if (updateFlag) {
                    applyFlags(result);
                }
                for (int i = 0; i < index; i++) {
                    buffer.removeElementAt(0);
                }
                contact.setPhone((String) buffer.elementAt(0));
                // Fields 1 and 3 to 6 are only parsed; a non-integer throws and the result is
                // -200.
                Integer.parseInt((String) buffer.elementAt(1));
                contact.setLevel(Integer.parseInt((String) buffer.elementAt(2)));
                Integer.parseInt((String) buffer.elementAt(3));
                Integer.parseInt((String) buffer.elementAt(4));
                Integer.parseInt((String) buffer.elementAt(5));
                Integer.parseInt((String) buffer.elementAt(6));
                for (int i = 0; i < 7; i++) {
                    buffer.removeElementAt(0);
                }
                if (buffer.size() > 0) {
                    int entryCount = 0;
                    // A non-numeric entry count stays 0, so no entries are read and the remaining
                    // fields are kept.
                    try {
                        entryCount = Integer.parseInt((String) buffer.elementAt(0));
                    } catch (NumberFormatException e) {
                    }
                    if (entryCount > 0) {
                        for (int i = 0; i < entryCount; i++) {
                            RechargeForm recharge = new RechargeForm();
                            // Entry i uses fields 3i+1 (card number), 3i+2 (password) and 3i+3
                            // (amount); e.g. entry 1 uses indices 4, 5 and 6.
                            recharge.setCardNumber((String) buffer.elementAt((i * 3) + 1));
                            recharge.setAmount((String) buffer.elementAt((i * 3) + 3));
                            recharge.setCardPassword((String) buffer.elementAt((i * 3) + 2));
                            recharges.addElement(recharge);
                        }
                        // The buffer is cleared only after entries were read.
                        buffer.removeAllElements();
                    }
                }
                return 0;
            }
            return -200;
        } catch (Exception e) {
            e.printStackTrace();
            return -200;
        }
    }

    // Each group takes at least an id and a size field after the group count.
    private static boolean isGroupCountValid(int groups, Vector buffer) {
        // Example: with 10 fields, (10-4)/2 = 3, so up to 3 groups pass; a negative count fails.
        return groups >= 0 && groups <= (buffer.size() - 4) / 2;
    }

    /**
     * Only groups with id 1 whose item count is a multiple of 4 are used; each quadruple is read
     * as scene at 0, value at 2 and flag at 3, and item 1 is not read.
     */
    private static void applyFlags(DataBundle result) {
        int length = result.ids.length;
        for (int i = 0; i < length; i++) {
            if (result.ids[i] == 1) {
                Vector rows = result.rows[i];
                int n = rows.size();
                if (n % 4 == 0) {
                    int idx = n / 4;
                    for (int j = 0; j < idx; j++) {
                        // j << 2 equals j * 4, the start of quadruple j.
                        String scene = rows.elementAt(j << 2).toString();
                        String flag = rows.elementAt((j << 2) + 3).toString();
                        String value = rows.elementAt((j << 2) + 2).toString();
                        // Scenes "d", "v" and "c" store their value in the first host when the
                        // flag is "1" and in the second for any other flag; other scenes are
                        // skipped.
                        if (scene.equals("d")) {
                            if (flag.equals("1")) {
                                SettingsStore.setHostD1(value);
                            } else {
                                SettingsStore.setHostD2(value);
                            }
                        } else if (scene.equals("v")) {
                            if (flag.equals("1")) {
                                SettingsStore.setHostV1(value);
                            } else {
                                SettingsStore.setHostV2(value);
                            }
                        } else if (scene.equals("c")) {
                            if (flag.equals("1")) {
                                SettingsStore.setHostC1(value);
                            } else {
                                SettingsStore.setHostC2(value);
                            }
                        }
                    }
                }
            }
        }
    }
}
