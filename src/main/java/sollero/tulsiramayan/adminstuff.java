package sollero.tulsiramayan;

/**
 * The quiz settings record under "time/<key>": admins, startTime, endTime, msg and extra are its
 * database keys. key holds the record's own key and is set by the reader.
 */
public class adminstuff {
    String admins;
    String startTime;
    String endTime;
    String msg;
    String extra;
    String key;

    public adminstuff() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getAdmins() {
        return admins;
    }

    public String getstartTime() {
        return startTime;
    }

    public String getendTime() {
        return endTime;
    }

    public String getMsg() {
        return msg;
    }

    public String getExtra() {
        return extra;
    }
}
