package unnamed;

import noice.app.modules.chat.report.ReportActivity;

/**
 * Injects a ReportActivity (Hilt's ReportActivity_GeneratedInjector); the DI graph's activity
 * component implements it.
 */
public interface ReportComponent {
    void inject(ReportActivity instance);
}
