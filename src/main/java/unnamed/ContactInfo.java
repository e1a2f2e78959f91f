/*
 * Holds one contact's profile fields (nickname, phone, avatar, city, sign, gender and level) as
 * plain settable values, and can join the text fields into one comma-separated line.
 */
package unnamed;

public final class ContactInfo extends EmptyMarker {

    //~ Instance/static variables ..................................................................

    private String nickname;
    private String phone;
    private String avatar;
    private String gender;
    private String city;
    private String sign;
    private int level;

    //~ Methods ....................................................................................

    public final String getAvatar() {
        return this.avatar;
    }


    public final void setAvatar(String pr_str) {
        this.avatar = pr_str;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String pr_str) {
        this.city = pr_str;
    }

    public final String getSign() {
        return this.sign;
    }

    public final void setSign(String pr_str) {
        this.sign = pr_str;
    }

    public final String getGender() {
        return this.gender;
    }

    public final void setGender(String pr_str) {
        this.gender = pr_str;
    }

    public final void setNickname(String pr_str) {
        this.nickname = pr_str;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String pr_str) {
        this.phone = pr_str;
    }

    public final int getLevel() {
        return this.level;
    }


    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * Joins six fields in the order nickname, phone, avatar, sign, gender, city, which is not the
     * order they are declared in, and leaves level out. Separators are bare commas and a null
     * field is appended as the text null, so a contact with only phone 123 set gives
     * null,123,null,null,null,null.
     */
    public final String toString() {
        StringBuffer res;
        (res = new StringBuffer()).append(this.nickname).append(",").append(this.phone).append(",")
            .append(this.avatar).append(",").append(this.sign).append(",").append(this.gender).append(",")
            .append(this.city);
        return res.toString();
    }

}
