// Stand-in for zbar (not served): one scan result, the decoded text.
package cn.bertsir.zbar;

public class ScanResult {
    public String content;

    public ScanResult(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ScanResult{content='" + content + "'}";
    }
}
