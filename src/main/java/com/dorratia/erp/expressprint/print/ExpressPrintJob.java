/*
 * Fills a Jasper waybill report from a list of orders and either keeps it for preview or sends it
 * to the printer. run chooses the branch from the print options and stores a progress monitor in a
 * field that the create methods read for task names, work ticks and cancellation, clearing it
 * afterwards. Both create paths resolve the template URL, set the printBackground parameter, turn
 * each order into a field map in a shared data source and fill the template. The paper path also
 * shifts content by the printer offsets. run keeps the result in previewPrint or printedReport,
 * which getGeneratedPrint returns.
 */
package com.dorratia.erp.expressprint.print;

import com.dorratia.erp.core.config.ExpressPrintConfig;
import com.dorratia.erp.core.config.ExpressPrintTemplate;
import com.dorratia.erp.core.config.SenderAddressInfo;
import com.dorratia.erp.core.model.Order;
import com.dorratia.erp.expressprint.fields.ExpressPrintData;
import com.dorratia.erp.expressprint.messages.Messages;
import com.dorratia.erp.report.api.ReportPrintProvider;
import com.dorratia.erp.report.datasource.ReportDataSource;
import com.dorratia.erp.report.jasper.JasperPrintUtils;
import com.dorratia.erp.report.jasper.JasperReportFiller;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ExpressPrintJob implements ReportPrintProvider, IRunnableWithProgress {
	// 快递单打印插件的标识名
	private static final String actionName = "com.dorratia.erp.expressprint.actions.ExpressPrintAction";
	
	// 错误信息中使用的几个关键字
	private static final String jasperFillErrorKey = "Jasper_Fill_Error"; //$NON-NLS-1$
	private static final String templateMissedKey = "Express_Template_Missed"; //$NON-NLS-1$
	private static final String printProcessErrorKey = "Express_Print_Process_Error"; //$NON-NLS-1$
	
	// 进度监视器
	private IProgressMonitor progressMonitor = null;

	// Jasper报表填充参数
	private Map parameters = null;
	
	// Jasper使用的记录集
	private ReportDataSource recordSource = null;
	
	private SenderAddressInfo senderInfo;

	private List orders;

	// 打印模板
	private ExpressPrintTemplate template;

	private ExpressPrintConfig settings;
	
	// 预览打印的结果
	private JasperPrint previewPrint = null;
	
	// 纸质打印的结果
	private JasperPrint printedReport = null;
	
	/**
	 * Passes null parameters, so the job starts with its own empty HashMap.
	 */
	public ExpressPrintJob(SenderAddressInfo senderInfo, List orders, ExpressPrintTemplate template, ExpressPrintConfig settings) {
		this(senderInfo, orders, template, settings, null);
	}
	
	/**
	 * 构造快递单打印作业
	 * @param senderInfo 发件人信息
	 * @param orders 打印订单
	 * @param template 打印模板
	 * @param settings 打印配置参数
	 * @param parameters Jasper报表填充参数，为null时使用新的空参数表
	 */	
	public ExpressPrintJob(SenderAddressInfo senderInfo, List orders, ExpressPrintTemplate template, ExpressPrintConfig settings, Map parameters) {
		// A supplied map is kept by reference, so the printBackground entry written by
		// setBackgroundPrinting also lands in the caller's map.
		if (parameters != null) {
			this.parameters = parameters;
		}
		else {
			this.parameters = new HashMap();
		}
		this.senderInfo = senderInfo;
		this.orders = orders;
		this.template = template;
		this.settings = settings;
	}
	
	/**
	 * 生成一个快递单纸质打印作业
	 */	
	@Override
	public JasperPrint createPaperPrint() throws CoreException, InterruptedException {
		// Only run assigns printedReport, so a direct call refills the report each time until run
		// has stored one; once stored, later calls skip the template, data and offset work.
		if (this.printedReport != null) {
			return this.printedReport;
		}
		
		// 找准模板文件，准备进行报表打印
		URL templateUrl = resolveTemplateUrl();
		
		// 禁用背景打印
		setBackgroundPrinting(false);
		
		// 准备订单记录数据集
		if (this.progressMonitor != null) {
			// Every monitor step is guarded because the monitor is only set while run executes;
			// direct calls proceed without progress or cancellation.
			progressMonitor.setTaskName("正在处理订单数据 ...");
			checkCancelled(progressMonitor);
		}
		prepareRecords();

		if (this.progressMonitor != null) {
			// The paper path reports 60, 30 and 10 ticks, filling the 100 units run gives its
			// child monitor.
			progressMonitor.worked(60);
			checkCancelled(progressMonitor);
		}
		
		// 批量填充快递单打印报表
		if (this.progressMonitor != null) {
			this.progressMonitor.setTaskName("正在生成快递单打印报表 ...");
		}
		JasperPrint jasperPrint = fill(templateUrl);
		
		if (this.progressMonitor != null) {
			progressMonitor.worked(30);
			checkCancelled(progressMonitor);
		}
		
		// 检查快递报表是否需要进行纸面内容的偏移
		if (this.progressMonitor != null) {
			this.progressMonitor.setTaskName("正在调整打印偏移量 ...");
		}

		// applyOffset shifts the filled pages by the configured X and Y offsets; a false result
		// means the offsets push content where it can no longer print, so the job stops with an
		// error rather than print it.
		if (!JasperPrintUtils.applyOffset(jasperPrint, this.settings.getPrinterSetup().getPrintXOffset(), this.settings
				.getPrinterSetup().getPrintYOffset())) {
			Status status = new Status(Status.ERROR, actionName,
					IStatus.ERROR,
					"检测到您的整体偏移量设置过大，导致有部分打印内容已经不能正确地进行打印！\n请重新设置整体偏移量后，再进行打印。",
					null);
			throw new CoreException(status);
		}
		
		if (this.progressMonitor != null) {
			progressMonitor.worked(10);
			checkCancelled(progressMonitor);
		}

		return jasperPrint;
	}
	
	/**
	 * 生成一个快递单预览打印作业
	 */
	@Override
	public JasperPrint createPreviewPrint() throws CoreException, InterruptedException {
		// Same caching rule as the paper path: previewPrint is only assigned by run.
		if (this.previewPrint != null) {
			return this.previewPrint;
		}
		
		// 找准模板文件，准备进行报表打印
		URL templateUrl = resolveTemplateUrl();

		// 启用背景打印
		setBackgroundPrinting(true);
		
		// 准备订单数据集
		if (this.progressMonitor != null) {
			checkCancelled(progressMonitor);
			progressMonitor.setTaskName("正在处理订单数据 ...");
		}
		prepareRecords();
		
		if (this.progressMonitor != null) {
			progressMonitor.worked(60);
			checkCancelled(progressMonitor);
		}

		// 批量填充快递单打印报表
		if (this.progressMonitor != null) {
			progressMonitor.setTaskName("正在生成快递单打印报表，请稍候 ...");
		}
		JasperPrint jasperPrint = fill(templateUrl);

		if (this.progressMonitor != null) {
			// 60 plus 40 uses all 100 units of run's top-level monitor, since preview gets no
			// child monitor.
			progressMonitor.worked(40);
			checkCancelled(progressMonitor);
		}
		
		// 只需生成打印报表文件，待后续需要时使用即可
		return jasperPrint;
	}
	
	/**
	 * 执行快递单打印任务，存在两个分支：
	 *  1. 当快递单打印设置为预览打印模式时，只生成Jasper报表文件即可; 
	 *	2. 当快递单打印设置为实际打印时，生成报表后直接进行打印
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// 生成一个监视器, 同时初始化操作进度
		SubMonitor sm = SubMonitor.convert(monitor, "正在处理快递单打印任务...", 100);
		// Stored in the field so the create methods can report to it; the finally block clears it.
		this.progressMonitor =  sm;
		
		// 根据快递单打印参数, 确定是需要预览打印还是实际打印
		boolean usePreview = settings.getPrintOptions().isPrintPreview();

		try {
			if (usePreview) {
				this.previewPrint = createPreviewPrint();
			}
			else {
				// 进行实际打印任务的准备
				SubMonitor expressProgress = sm.newChild(100);

				// 报表生成阶段使用子监视器
				this.progressMonitor = expressProgress;

				// The child monitor takes all 100 units, so report generation ticks land on it.
				this.printedReport = createPaperPrint();

				// setWorkRemaining gives sm 30 fresh units after the child has used its 100, so
				// the printing step has work to report.
				sm.setWorkRemaining(30);
				sm.setTaskName("正在打印，请稍候...");

				// 打印已经填充好的报表
				printReport(this.printedReport);
				sm.worked(30);
			}
		}
		catch (CoreException e) {
			// Both caches are cleared so a failed run leaves getGeneratedPrint returning null and
			// the next run regenerates; InterruptedException is not caught and passes out
			// unchanged.
			this.printedReport = null;
			this.previewPrint = null;
			
			throw new InvocationTargetException(e,
					Messages.getString(printProcessErrorKey));
		}
		finally {
			sm.done();
			// Cleared so later direct calls to the create methods do not report to a finished
			// monitor.
			this.progressMonitor = null;
		}
	}
	
	/**
	 * 根据当前的报表打印状态，返回已经产生的Jasper打印报表
	 * @return 已生成的报表，尚未生成时为null
	 */
	public JasperPrint getGeneratedPrint() {
		JasperPrint report = null;
		
		// previewPrint is preferred when both results are set.
		if (previewPrint != null) {
			report = previewPrint;
		}
		else if (printedReport != null) {
			report = printedReport;
		}
		return report;
	}
	
	/**
	 * 根据选项来设置Jasper报表填充时是否考虑背景打印选项
	 */
	private void setBackgroundPrinting(boolean isPreview) {
		// True for preview and false for paper; only the map entry is set here, and how the report
		// uses it is up to the template.
		parameters.put("printBackground", isPreview);	
	}

	/**
	 * 找准模板文件，准备进行报表打印
	 */
	private URL resolveTemplateUrl() throws CoreException {
		URL templateUrl = template.getTemplateUrl();

		// A null URL fails with the template's display name placed before the localized
		// missing-template message.
		if (templateUrl == null) {
			Status status = new Status(
					Status.ERROR,
					actionName,
					IStatus.ERROR,
					template.getDisplayName()
							+ Messages.getString(templateMissedKey), null);
			throw new CoreException(status);
		}
		
		return templateUrl;
	}	

	/**
	 * 准备订单记录数据集
	 */
	private void prepareRecords() {
		// Records are built once per job; a later fill reuses them after moveFirst rewinds the
		// source, so it reads from the first record again.
		if (this.recordSource != null) {
			this.recordSource.moveFirst();
			return;
		}
		
		Assert.isNotNull(this.orders);

		List items = new ArrayList();

		// Each element must be an Order; every order becomes one map of print values built from
		// the settings and sender info.
		for (Iterator iter = orders.iterator(); iter.hasNext();) {
			Order order = (Order) iter.next();
			ExpressPrintData printData = ExpressPrintData.build(settings,
					senderInfo, order);
			Map data = printData.getValues();
			items.add(data);
		}

		// With no orders the source stays null, so fill receives null and the next call tries to
		// rebuild from orders.
		if (items.isEmpty() == false) {
			this.recordSource = new ReportDataSource(items.toArray());
		}
	}

	private JasperPrint fill(URL templateUrl) throws CoreException {
		JasperPrint jasperPrint = null;

		// try-with-resources closes the template stream after filling or failure; both Jasper and
		// I/O errors become a CoreException carrying the fill-error message and the original
		// cause.
		try (InputStream input = templateUrl.openStream()) {
			jasperPrint = JasperReportFiller.fillReport(input, parameters,
					recordSource);
		} catch (JRException e) {
			Status status = new Status(Status.ERROR, actionName,
					IStatus.ERROR, Messages.getString(jasperFillErrorKey), e);
			throw new CoreException(status);
		} catch (IOException e) {
			Status status = new Status(Status.ERROR, actionName,
					IStatus.ERROR, Messages.getString(jasperFillErrorKey), e);
			throw new CoreException(status);
		}

		// postProcess runs only on a successful fill, since failures have already thrown.
		JasperReportFiller.postProcess(jasperPrint);
		
		return jasperPrint;
	}
	
	/**
	 * 打印已填充的报表
	 */
	private void printReport(JasperPrint jasperPrint) throws CoreException, InterruptedException {
		try {
			// Cancellation is checked once more just before the report goes to the printer; once
			// JasperPrintUtils.print starts, this job offers no further cancel point.
			checkCancelled(progressMonitor);
			
			JasperPrintUtils.print(jasperPrint);
		} catch (JRException e) {
			Status status = new Status(Status.ERROR, actionName,
					IStatus.ERROR, Messages.getString(printProcessErrorKey), e);
			throw new CoreException(status);
		}	
	}
	
	/**
	 * 检查进度监视器是否已被手动取消，已取消时抛出异常
	 */
	private void checkCancelled(IProgressMonitor progressMonitor) throws InterruptedException {
			// A null monitor disables the check; a canceled one raises InterruptedException, which
			// run lets through to its caller.
			if (progressMonitor == null) {
				return;
			}

			if (progressMonitor.isCanceled()) {
				throw new InterruptedException();
			}
	}
}
