/* Stand-in for the China Telecom account SDK's request reports (not in the repo): kept in memory by request id and logged. */
package cn.com.chinatelecom.account.api.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ReportBuilder {
    private static final Map<String, ReportBuilder> reports = new HashMap<>();

    private final String reqId;
    private String reportInfo;
    private String response;
    private String detail;
    private int code;
    private String message;

    private ReportBuilder(String reqId) {
        this.reqId = reqId;
    }

    public static synchronized ReportBuilder of(String reqId) {
        ReportBuilder report = reports.get(reqId);
        if (report == null) {
            report = new ReportBuilder(reqId);
            reports.put(reqId, report);
        }
        return report;
    }

    public static void record(String reqId, String response, String detail) {
        ReportBuilder report = of(reqId);
        report.response = response;
        report.setDetail(detail);
    }

    public ReportBuilder setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
        return this;
    }

    public ReportBuilder setDetail(String detail) {
        this.detail = detail;
        Log.d("report", toString());
        return this;
    }

    public ReportBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public ReportBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        return "Report{reqId=" + reqId + ", code=" + code + ", message=" + message + ", detail=" + detail
                + ", info=" + reportInfo + ", response=" + response + "}";
    }
}
