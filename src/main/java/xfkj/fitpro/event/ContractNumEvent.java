package xfkj.fitpro.event;

public class ContractNumEvent {
    private int phoneNum;
    private int smsNum;

    public ContractNumEvent(int phoneNum, int smsNum) {
        this.phoneNum = phoneNum;
        this.smsNum = smsNum;
    }

    public int getPhoneNum() {
        return phoneNum;
    }

    public int getSmsNum() {
        return smsNum;
    }
}
