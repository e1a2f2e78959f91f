package unnamed;

final class ServiceCodes {
    static final String codeZero = "0";
    static final String codeOne = "1";
    static final String codeNine = "9";
    static final String codeFifteen = "15";
    static final String codeEighteen = "18";
    static final String codeEightyEight = "88";
    static final String codeHundred = "100";
    static final String codeNineNineNine = "999";
    static final String codeList = "2";
}
