package xfkj.fitpro.view.chart.model;

import java.util.Date;

/**
 * A chart entry payload that carries the date its axis label shows.
 */
public interface ChartDataInterface {
    Date getChartDate();
}
