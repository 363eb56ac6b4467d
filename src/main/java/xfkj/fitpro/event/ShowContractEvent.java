package xfkj.fitpro.event;

public class ShowContractEvent {
}
