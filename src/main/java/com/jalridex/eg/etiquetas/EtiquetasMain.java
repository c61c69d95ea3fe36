/*
 * Builds a fixed-position SWT window that collects palé label data and writes it as key=value
 * lines to a dump file, then passes that file to an external program through CmdExec. main or
 * showGUI first loads the options into the shared static ReadIni and reads the agrupaciones and
 * lineas lists into static arrays; only then is the composite built, and initGUI fills its combos
 * from those arrays. A StackLayout holds the pages, and the menu switches between the new-label
 * page with GENERAR and the reprint page with REIMPRIMIR. GENERAR builds the SSCC from the current
 * year's stored counter and saves that counter plus one. REIMPRIMIR rebuilds an SSCC from a typed
 * year and number, and accepts only numbers below that stored counter.
 */
package com.jalridex.eg.etiquetas;

import com.cloudgarden.resource.SWTResourceManager;
import com.tiff.common.ui.datepicker.DatePicker;
import com.tiff.common.ui.datepicker.DatePickerCombo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The composite is its own root: initGUI puts every page, menu and button on it or on its shell.
 * Each listener is an anonymous class that reads the widget fields below, so those fields hold
 * values only after initGUI has run.
 */
public class EtiquetasMain extends org.eclipse.swt.widgets.Composite {

	/**
	 * Assigned only in showGUI; main keeps its shell in a local variable, so this field stays null
	 * when the program starts through main.
	 */
	private static Shell shell;
	private Menu menu1;
	private MenuItem aboutMenuItem;
	private MenuItem contentsMenuItem;
	private Menu helpMenu;
	private MenuItem helpMenuItem;
	private MenuItem exitMenuItem;
	private MenuItem nuevaEtiquetaMenuItem;
	private Composite composite2;
	private Button salir;
	private Text numpaletre;
	private DatePicker datePicker1;
	private Group group2;
	private Group group1;
	private Label label34;
	private Text text6;
	private Label label32;
	private Text text5;
	private Label label31;
	private Combo combo5;
	private Label label30;
	private DatePickerCombo datePickerCombo2;
	private Label label29;
	private Combo combo4;
	private Label label28;
	private Button button7;
	private Button button6;
	private Label label27;
	private Label label26;
	private Composite composite7;
	private Button reimpresion;
	private Label label25;
	private Label label24;
	private Label label23;
	private Label label22;
	private Label label21;
	private Text cantidadre;
	private Label label20;
	private Label label18;
	private Label label17;
	private Text anopaletre;
	private Label label16;
	private Text loteenvasadore;
	private Label label15;
	private Combo lineaenvasadocombore;
	private Label label14;
	private DatePickerCombo fechaenvasadore;
	private Label label13;
	private Combo agrupacioncombore;
	private Label label12;
	private Button pincompletore;
	private Button pcompletore;
	private Button fechaformatopreferentere;
	private Label label35;
	private Button fechaformatopreferente;
	private Label label33;
	private Label label11;
	private Label label8;
	private Composite composite6;
	private Label label4;
	private Label lineaseparadora;
	private DatePickerCombo fechaenvasado;
	private Text cantidad;
	private Label label3;
	private Combo lineaenvasadocombo;
	private Label label19;
	private MenuItem reimprimirboton;
	private Button button2;
	private Label label10;
	private Label label9;
	private Composite composite5;
	private Composite composite4;
	private Text loteenvasado;
	private Label label7;
	private Label label6;
	private Label label5;
	private Combo agrupacioncombo;
	private Label label2;
	private Label agrupacion;
	private Button pincompleto;
	private Button pcompleto;
	private Label label1;
	private Button generar;
	private Composite composite3;
	private Composite composite1;
	/**
	 * Selects which page inside composite4 is drawn. After changing topControl,
	 * composite4.layout() must be called, or the page already on screen stays there.
	 */
	private StackLayout composite4Layout;
    /**
     * Filled by main or showGUI before the composite is built; initGUI copies the non-null entries
     * into the combos. GENERAR and REIMPRIMIR keep only the text before the first '-' of the
     * chosen entry, so entries are expected to begin with a code and a '-'.
     */
    public static String[] agrupaciones = null;
    public static String[] lineas = null;
    /**
     * Shared option store. The listeners read from it every copied dump-file key, the launcher
     * settings and the CONTADOR_ counters, and GENERAR writes the incremented counter back through
     * it.
     */
    public static ReadIni ini = null;
	
	public EtiquetasMain(org.eclipse.swt.widgets.Composite parent, int style) {
		super(parent, style);
		// Ties the resource manager's cached colors, fonts and images to the life of this
		// composite.
		SWTResourceManager.registerResourceUser(this);
		initGUI();
		// A StackLayout draws nothing until topControl is set. The new-label page starts on top,
		// which matches GENERAR being visible and REIMPRIMIR hidden at start.
		composite4Layout.topControl = composite2;
		composite4.layout();
	}

	private void initGUI() {
		try {
			// main and showGUI read this fixed size back with getSize and fit the shell around it,
			// so they do not pack it.
			setSize(586, 394);
			setBackground(SWTResourceManager.getColor(192, 192, 192));
			setLayout(new FillLayout(org.eclipse.swt.SWT.HORIZONTAL));
			// The menu bar is placed on the parent shell rather than on this composite, so its
			// items act on the whole window.
			menu1 = new Menu(getShell(), org.eclipse.swt.SWT.BAR);
			getShell().setMenuBar(menu1);
				nuevaEtiquetaMenuItem = new MenuItem(menu1, org.eclipse.swt.SWT.CASCADE);
				nuevaEtiquetaMenuItem.setText("   Nueva Etiqueta");
				nuevaEtiquetaMenuItem.setAccelerator(org.eclipse.swt.SWT.CONTROL | 'N');
				// Brings the new-label page forward and swaps the two action buttons. The buttons
				// share the same bounds in composite3, so after this only GENERAR can be clicked.
				nuevaEtiquetaMenuItem.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						System.out.println("nuevaEtiquetaMenuItem.widgetSelected, event=" + evt);
						composite4Layout.topControl = composite2;
						composite4.layout();
						reimpresion.setVisible(false);
						reimpresion.setEnabled(false);
						generar.setEnabled(true);
						generar.setVisible(true);
					}
				});
					reimprimirboton = new MenuItem(menu1, org.eclipse.swt.SWT.CASCADE);
					reimprimirboton.setText("Reimprimir Etiqueta");
					reimprimirboton.setAccelerator(org.eclipse.swt.SWT.CONTROL | 'R');
					// Mirror of the new-label handler: shows the reprint page and leaves only
					// REIMPRIMIR visible and enabled.
					reimprimirboton.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							System.out.println("reimprimirboton.widgetSelected, event=" + evt);
							composite4Layout.topControl = composite6;
							composite4.layout();
							generar.setEnabled(false);
							generar.setVisible(false);
							reimpresion.setVisible(true);
							reimpresion.setEnabled(true);
						}
					});
					exitMenuItem = new MenuItem(menu1, org.eclipse.swt.SWT.CASCADE);
					exitMenuItem.setText("Salir");
					// Ends the JVM at once; the display and the shell are not disposed first.
					exitMenuItem.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							System.exit(0);
						}
					});
					helpMenuItem = new MenuItem(menu1, org.eclipse.swt.SWT.CASCADE);
					helpMenuItem.setText("Ayuda");
					helpMenuItem.setSelection(false);
					// Disabled, so its submenu cannot be opened. The Contents and About handlers
					// only print the event.
					helpMenuItem.setEnabled(false);
						helpMenu = new Menu(helpMenuItem);
						contentsMenuItem = new MenuItem(helpMenu, org.eclipse.swt.SWT.CASCADE);
						contentsMenuItem.setText("Contents");
						contentsMenuItem.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent evt) {
								System.out.println("contentsMenuItem.widgetSelected, event=" + evt);
								
							}
						});
						aboutMenuItem = new MenuItem(helpMenu, org.eclipse.swt.SWT.CASCADE);
					// composite1 is a one-column grid with the page stack (composite4) above the
					// button bar (composite3); the page stack takes all spare width and height.
					composite1 = new Composite(this, org.eclipse.swt.SWT.NONE);
					GridLayout composite1Layout = new GridLayout();
					composite1.setLayout(composite1Layout);
					composite4 = new Composite(composite1, org.eclipse.swt.SWT.NONE);
					composite4Layout = new StackLayout();
					GridData composite4LData = new GridData();
					composite4LData.grabExcessHorizontalSpace = true;
					composite4LData.horizontalAlignment = GridData.FILL;
					composite4LData.grabExcessVerticalSpace = true;
					composite4LData.verticalAlignment = GridData.FILL;
					composite4.setLayoutData(composite4LData);
					composite4.setLayout(composite4Layout);
						// New-label page. Its null layout means every child is placed only by the
						// absolute bounds given to it.
						composite2 = new Composite(composite4, org.eclipse.swt.SWT.BORDER);
						composite2.setLayout(null);
						composite2.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label19 = new Label(composite2, org.eclipse.swt.SWT.NONE);
							label19.setText("Empresa Ejemplo");
							label19.setFont(SWTResourceManager.getFont("Tahoma", 14, 1, false, false));
							label19.setBounds(192, 14, 232, 23);
							label19.setForeground(SWTResourceManager.getColor(0, 64, 0));
							label19.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label1 = new Label(composite2, org.eclipse.swt.SWT.NONE);
							label1.setText("Tipo de pal\u00E9:");
							label1.setBounds(37, 215, 94, 18);
							label1.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label1.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							pcompleto = new Button(composite2, org.eclipse.swt.SWT.RADIO | org.eclipse.swt.SWT.LEFT);
							pcompleto.setText("Completo");
							pcompleto.setBounds(227, 214, 80, 18);
							pcompleto.setBackground(SWTResourceManager.getColor(198, 199, 223));
							pcompleto.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							// Completo starts selected, which matches cantidad starting
							// non-editable further down.
							pcompleto.setSelection(true);
							// A complete palé needs no count, so cantidad is locked; the
							// Incompleto handler unlocks it. GENERAR reads cantidad only while
							// Incompleto is selected.
							pcompleto.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									System.out.println("pcompleto.widgetSelected, event=" + evt);
									cantidad.setEnabled(false);
									cantidad.setEditable(false);
								}
							});
							pincompleto = new Button(composite2, org.eclipse.swt.SWT.RADIO | org.eclipse.swt.SWT.LEFT);
							pincompleto.setText("Incompleto");
							pincompleto.setBounds(323, 214, 91, 18);
							pincompleto.setBackground(SWTResourceManager.getColor(198, 199, 223));
							pincompleto.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							pincompleto.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									System.out.println("pincompleto.widgetSelected, event=" + evt);
									cantidad.setEnabled(true);
									cantidad.setEditable(true);
								}
							});
							label2 = new Label(composite2, org.eclipse.swt.SWT.NONE);
							label2.setText("Agrupaci\u00F3n:");
							label2.setBounds(37, 101, 78, 17);
							label2.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label2.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							// This combo gets its bounds, font and visible item count only at the
							// end of initGUI, after it has been filled.
							agrupacioncombo = new Combo(composite2, org.eclipse.swt.SWT.READ_ONLY);
							label5 = new Label(composite2, org.eclipse.swt.SWT.NONE);
							label5.setText("Fecha de envasado:");
							label5.setBounds(36, 167, 127, 18);
							label5.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label5.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							// Read-only, so the date can come only from the picker. Its dd/MM/yyyy
							// text is later written unchanged as FECHAFORMATO.
							fechaenvasado = new DatePickerCombo(composite2, org.eclipse.swt.SWT.BORDER | org.eclipse.swt.SWT.READ_ONLY);
							fechaenvasado.setClosePopupWithSingleMouseClick(true);
							fechaenvasado.setFormat(new java.text.SimpleDateFormat("dd/MM/yyyy"));
							fechaenvasado.setBounds(180, 167, 170, 21);
							fechaenvasado.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
							// Keeps the lote field in step with the chosen date as yyMMdd: six
							// digits, two each for year, month and day.
							fechaenvasado.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									loteenvasado.setText(new SimpleDateFormat("yyMMdd").format(fechaenvasado.getDate()));
								}
							});
							// Starts the picker at today's date; the lote field is set from it at
							// the end of initGUI.
							Calendar c = Calendar.getInstance();
							fechaenvasado.setText(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()));
							label6 = new Label(composite2, org.eclipse.swt.SWT.NONE);
							label6.setText("L\u00EDnea de envasado:");
							label6.setBounds(37, 135, 133, 18);
							label6.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label6.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							lineaenvasadocombo = new Combo(composite2, org.eclipse.swt.SWT.READ_ONLY);
							lineaenvasadocombo.setBounds(180, 132, 361, 21);
							lineaenvasadocombo.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
							label7 = new Label(composite2, org.eclipse.swt.SWT.NONE);
							label7.setText("Lote:");
							label7.setBounds(414, 168, 48, 18);
							label7.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label7.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							loteenvasado = new Text(composite2, org.eclipse.swt.SWT.BORDER);
							// Disabled so it cannot be typed into, and overwritten at the end of
							// initGUI with the picker date as yyMMdd. It is only a display:
							// GENERAR formats LOTE from the picker date again and never reads this
							// field.
							loteenvasado.setText("12/07/1973");
							loteenvasado.setEnabled(false);
							loteenvasado.setBounds(464, 166, 77, 21);
							loteenvasado.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							label3 = new Label(composite2, org.eclipse.swt.SWT.NONE);
							label3.setText("INCLUIR Fecha preferente:");
							label3.setBounds(326, 253, 175, 18);
							label3.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label3.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							cantidad = new Text(composite2, org.eclipse.swt.SWT.BORDER);
							// At most three digits, so once GENERAR has refused empty input and
							// zero, the count is 1 to 999; an entry such as 000 parses to 0 and is
							// refused.
							cantidad.setTextLimit(3);
							cantidad.addVerifyListener(new VerifyListener() {
								public void verifyText(VerifyEvent e) {
									System.out.println("tecla"+e.keyCode);
									// Keys are accepted only if they are the digits 0 to 9,
									// backspace or delete. Any other change is cancelled,
									// including text inserted without a key code.
									if (((e.keyCode<'0' || e.keyCode>'9') && e.keyCode != SWT.BS) && (e.keyCode != SWT.DEL))
									{
										e.doit = false;
									}
								}
							});
							cantidad.setBounds(227, 252, 38, 21);
							cantidad.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
							// Editable only while Incompleto is selected; the two radio handlers
							// above switch this.
							cantidad.setEditable(false);
							cantidad.addFocusListener(new FocusAdapter() {
								public void focusGained(FocusEvent evt) {
									
								}
							});
							lineaseparadora = new Label(composite2, org.eclipse.swt.SWT.NONE);
							lineaseparadora.setBounds(37, 200, 500, 2);
							lineaseparadora.setBackground(SWTResourceManager.getColor(0, 0, 128));
							label4 = new Label(composite2, org.eclipse.swt.SWT.NONE);
							label4.setText("Etiqueta de Trazabilidad");
							label4.setBounds(165, 47, 256, 25);
							label4.setFont(SWTResourceManager.getFont("Tahoma", 16, 1, false, false));
							label4.setForeground(SWTResourceManager.getColor(0, 0, 128));
							label4.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label33 = new Label(composite2, org.eclipse.swt.SWT.NONE);
							label33.setText("Cantidad de agrupaciones:");
							label33.setBounds(37, 253, 175, 18);
							label33.setBackground(SWTResourceManager.getColor(198, 199, 223));
							label33.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
							// Check box with no text. When ticked, GENERAR picks the _P template
							// variants and writes the FECHAPREFERENTE and FECHAPREFERENTEFORMATO
							// lines plus a LOTE built from the date.
							fechaformatopreferente = new Button(composite2, org.eclipse.swt.SWT.CHECK | org.eclipse.swt.SWT.LEFT);
							fechaformatopreferente.setBounds(523, 246, 23, 30);
							fechaformatopreferente.setBackground(SWTResourceManager.getColor(198, 199, 223));
					// Reprint page, laid out like the new-label page with added year and number
					// fields. Its widgets end in 're' and are read only by REIMPRIMIR.
					composite6 = new Composite(composite4, org.eclipse.swt.SWT.BORDER);
					composite6.setLayout(null);
					composite6.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label8 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label8.setText("Empresa Ejemplo");
						label8.setBounds(192, 14, 232, 23);
						label8.setFont(SWTResourceManager.getFont("Tahoma", 14, 1, false, false));
						label8.setForeground(SWTResourceManager.getColor(0, 64, 0));
						label8.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label11 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label11.setText("Tipo de pal\u00E9:");
						label11.setBounds(37, 215, 89, 18);
						label11.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label11.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						pcompletore = new Button(composite6, org.eclipse.swt.SWT.RADIO | org.eclipse.swt.SWT.LEFT);
						pcompletore.setText("Completo");
						pcompletore.setBounds(225, 215, 89, 18);
						pcompletore.setBackground(SWTResourceManager.getColor(198, 199, 223));
						pcompletore.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						pcompletore.setSelection(true);
						// Same locking as on the new-label page, applied to cantidadre.
						pcompletore.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent evt) {
								System.out.println("pcompleto.widgetSelected, event=" + evt);
								cantidadre.setEnabled(false);
								cantidadre.setEditable(false);
							}
						});
						pincompletore = new Button(composite6, org.eclipse.swt.SWT.RADIO | org.eclipse.swt.SWT.LEFT);
						pincompletore.setText("Incompleto");
						pincompletore.setBounds(327, 215, 99, 18);
						pincompletore.setBackground(SWTResourceManager.getColor(198, 199, 223));
						pincompletore.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						pincompletore.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent evt) {
								System.out.println("pincompleto.widgetSelected, event=" + evt);
								cantidadre.setEnabled(true);
								cantidadre.setEditable(true);
							}
						});
						label12 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label12.setText("Agrupaci\u00F3n:");
						label12.setBounds(37, 101, 90, 18);
						label12.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label12.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						agrupacioncombore = new Combo(composite6, org.eclipse.swt.SWT.READ_ONLY);
						agrupacioncombore.setVisibleItemCount(10);
						agrupacioncombore.setBounds(180, 97, 361, 21);
						agrupacioncombore.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
						label13 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label13.setText("Fecha de envasado:");
						label13.setBounds(36, 167, 128, 18);
						label13.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label13.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						fechaenvasadore = new DatePickerCombo(composite6, org.eclipse.swt.SWT.BORDER | org.eclipse.swt.SWT.READ_ONLY);
						fechaenvasadore.setClosePopupWithSingleMouseClick(true);
						fechaenvasadore.setFormat(new java.text.SimpleDateFormat("dd/MM/yyyy"));
						fechaenvasadore.setBounds(180, 166, 160, 21);
						fechaenvasadore.setBackground(SWTResourceManager.getColor(255, 255, 255));
						fechaenvasadore.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
						// Keeps loteenvasadore at the chosen date as yyMMdd, like its twin on the
						// new-label page.
						fechaenvasadore.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent evt) {
								loteenvasadore.setText(new SimpleDateFormat("yyMMdd").format(fechaenvasadore.getDate()));
							}
						});								
						
						Calendar c1 = Calendar.getInstance();
						fechaenvasadore.setText(new SimpleDateFormat("dd/MM/yyyy").format(c1.getTime()));
						label14 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label14.setText("L\u00EDnea de envasado:");
						label14.setBounds(37, 135, 130, 18);
						label14.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label14.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						lineaenvasadocombore = new Combo(composite6, org.eclipse.swt.SWT.READ_ONLY);
						lineaenvasadocombore.setBounds(180, 132, 362, 21);
						lineaenvasadocombore.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
						label15 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label15.setText("Lote:");
						label15.setBounds(412, 167, 36, 18);
						label15.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label15.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						loteenvasadore = new Text(composite6, org.eclipse.swt.SWT.BORDER);
						loteenvasadore.setText("12/07/1973");
						loteenvasadore.setEnabled(false);
						loteenvasadore.setBounds(464, 166, 77, 21);
						loteenvasadore.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						label16 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label16.setText("A\u00D1O DE PAL\u00C9:");
						label16.setBounds(327, 297, 89, 18);
						label16.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label16.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						
						// Year of the palé being reprinted, at most four digits. REIMPRIMIR uses
						// only its last character, as the leading digit of the SSCC.
						anopaletre = new Text(composite6, org.eclipse.swt.SWT.BORDER);
						anopaletre.setBounds(425, 294, 45, 19);
						anopaletre.setTextLimit(4);
						// Same digit-only filter as on cantidad: typed digits, backspace and
						// delete pass, and any other change is dropped.
						anopaletre.addVerifyListener(new VerifyListener() {
							public void verifyText(VerifyEvent e) {
								if (((e.keyCode<'0' || e.keyCode>'9') && e.keyCode != SWT.BS) && (e.keyCode != SWT.DEL))
								{
									e.doit = false;
								}
							}
						});
						anopaletre.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
						anopaletre.addFocusListener(new FocusAdapter() {
							public void focusGained(FocusEvent evt) {
								
							}
						});
						label17 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label17.setBounds(37, 278, 500, 2);
						label17.setBackground(SWTResourceManager.getColor(0, 0, 128));
						label18 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label18.setText("Reimpresi\u00F3n de Etiqueta de Trazabilidad");
						label18.setBounds(91, 47, 428, 26);
						label18.setFont(SWTResourceManager.getFont("Tahoma", 16, 1, false, false));
						label18.setForeground(SWTResourceManager.getColor(0, 0, 128));
						label18.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label20 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label20.setText("INCLUIR Fecha preferente:");
						label20.setBounds(332, 250, 172, 18);
						label20.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label20.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						// Count for an incomplete reprint; after REIMPRIMIR's checks it lies
						// between 1 and 999.
						cantidadre = new Text(composite6, org.eclipse.swt.SWT.BORDER);
						cantidadre.setTextLimit(3);
						cantidadre.addVerifyListener(new VerifyListener() {
							public void verifyText(VerifyEvent e) {
								if (((e.keyCode<'0' || e.keyCode>'9') && e.keyCode != SWT.BS) && (e.keyCode != SWT.DEL))
								{
									e.doit = false;
								}
							}
						});
						cantidadre.setBounds(225, 248, 40, 21);
						cantidadre.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
						cantidadre.setEditable(false);
						cantidadre.addFocusListener(new FocusAdapter() {
							public void focusGained(FocusEvent evt) {
								
							}
						});
						label21 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label21.setText("N\u00DAMERO DE PAL\u00C9:");
						label21.setBounds(37, 298, 125, 18);
						label21.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label21.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						// Palé number to reprint. Seven digits allow at most 9999999, which fits
						// in an int and matches the seven-digit counter width used in the SSCC.
						numpaletre = new Text(composite6, org.eclipse.swt.SWT.BORDER);
						numpaletre.setTextLimit(7);
						numpaletre.addVerifyListener(new VerifyListener() {
							public void verifyText(VerifyEvent e) {	
								if (((e.keyCode<'0' || e.keyCode>'9') && e.keyCode != SWT.BS) && (e.keyCode != SWT.DEL))
								{
									e.doit = false;
								}
							}
						});
						numpaletre.setBounds(225, 294, 65, 21);
						numpaletre.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
						numpaletre.addFocusListener(new FocusAdapter() {
							public void focusGained(FocusEvent evt) {
								
							}
						});
						
						// Separator drawn as a label two pixels high, filled with the dark blue
						// background.
						label22 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label22.setBounds(37, 200, 500, 2);
						label22.setBackground(SWTResourceManager.getColor(0, 0, 128));
						label23 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label23.setText("L\u00EDnea de envasado:");
						label23.setBounds(37, 135, 113, 13);
						label23.setBackground(SWTResourceManager.getColor(133, 134, 188));
						label23.setFont(SWTResourceManager.getFont("Tahoma", 8, 1, false, false));
						label24 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label24.setText("Fecha de envasado:");
						label24.setBounds(36, 167, 111, 13);
						label24.setBackground(SWTResourceManager.getColor(133, 134, 188));
						label24.setFont(SWTResourceManager.getFont("Tahoma", 8, 1, false, false));
						label25 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label25.setText("Agrupaci\u00F3n:");
						label25.setBounds(37, 101, 72, 13);
						label25.setBackground(SWTResourceManager.getColor(133, 134, 188));
						label25.setFont(SWTResourceManager.getFont("Tahoma", 8, 1, false, false));
						label35 = new Label(composite6, org.eclipse.swt.SWT.NONE);
						label35.setText("Cantidad de agrupaciones:");
						label35.setBounds(37, 249, 172, 18);
						label35.setBackground(SWTResourceManager.getColor(198, 199, 223));
						label35.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
						fechaformatopreferentere = new Button(composite6, org.eclipse.swt.SWT.CHECK | org.eclipse.swt.SWT.LEFT);
						fechaformatopreferentere.setBounds(522, 244, 27, 30);
						fechaformatopreferentere.setBackground(SWTResourceManager.getColor(198, 199, 223));
					// composite5 is another page of the stack. Its picture button re-enables
					// GENERAR and brings the new-label page back to the top.
					composite5 = new Composite(composite4, org.eclipse.swt.SWT.NONE);
					GridLayout composite5Layout = new GridLayout();
					composite5Layout.makeColumnsEqualWidth = true;
					composite5.setLayout(composite5Layout);
						button2 = new Button(composite5, org.eclipse.swt.SWT.FLAT | org.eclipse.swt.SWT.CENTER);
						button2.setText("button2");
						GridData button2LData = new GridData();
						button2LData.grabExcessHorizontalSpace = true;
						button2LData.horizontalAlignment = GridData.CENTER;
						button2.setLayoutData(button2LData);
						button2.setImage(SWTResourceManager.getImage("com/jalridex/eg/recursos/cucaracha3.png"));
						button2.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent evt) {
								generar.setEnabled(true);
								composite4Layout.topControl = composite2;
								composite4.layout();
								
							}
						});
						label9 = new Label(composite5, org.eclipse.swt.SWT.NONE);
						GridData label9LData = new GridData();
						label9LData.grabExcessHorizontalSpace = true;
						label9LData.horizontalAlignment = GridData.CENTER;
						label9.setLayoutData(label9LData);
						label9.setText("Software development");
						label9.setFont(SWTResourceManager.getFont("Trebuchet MS", 10, 0, false, false));
						label10 = new Label(composite5, org.eclipse.swt.SWT.NONE);
						label10.setText("www.desarrollo.example");
						GridData label10LData = new GridData();
						label10LData.grabExcessHorizontalSpace = true;
						label10LData.horizontalAlignment = GridData.CENTER;
						label10.setLayoutData(label10LData);
						label10.setFont(SWTResourceManager.getFont("Trebuchet MS", 10, 0, false, false));
				// composite7 is another page of the stack, with fields grouped under Datos and
				// Fechas. GENERAR and REIMPRIMIR read none of its widgets.
				composite7 = new Composite(composite4, org.eclipse.swt.SWT.BORDER);
				composite7.setLayout(null);
				label26 = new Label(composite7, org.eclipse.swt.SWT.NONE);
				label26.setText("Empresa Ejemplo");
				label26.setBounds(169, 18, 232, 23);
				label26.setFont(SWTResourceManager.getFont("Trebuchet MS", 16, 1, false, false));
				label26.setForeground(SWTResourceManager.getColor(0, 64, 0));
				label27 = new Label(composite7, org.eclipse.swt.SWT.NONE);
				label27.setText("Tipo de pal\u00E9:");
				label27.setBounds(19, 236, 94, 18);
				combo5 = new Combo(composite7, org.eclipse.swt.SWT.READ_ONLY);
				combo5.setBounds(34, 153, 224, 24);
				label34 = new Label(composite7, org.eclipse.swt.SWT.NONE);
				label34.setText("Etiqueta de Trazabilidad 2");
				label34.setBounds(152, 51, 282, 25);
				label34.setFont(SWTResourceManager.getFont("Trebuchet MS", 16, 1, false, false));
				label34.setForeground(SWTResourceManager.getColor(0, 0, 128));
				group1 = new Group(composite7, org.eclipse.swt.SWT.NONE);
				group1.setLayout(null);
				group1.setText("Datos");
				group1.setBounds(6, 89, 324, 242);
				group1.setFont(SWTResourceManager.getFont("Trebuchet MS", 8, 0, false, false));
					label28 = new Label(group1, org.eclipse.swt.SWT.NONE);
					label28.setText("Agrupaci\u00F3n:");
					label28.setBounds(17, 43, 78, 17);
					combo4 = new Combo(group1, org.eclipse.swt.SWT.READ_ONLY);
					combo4.setVisibleItemCount(20);
					combo4.setBounds(27, 115, 226, 24);
					label30 = new Label(group1, org.eclipse.swt.SWT.NONE);
					label30.setText("L\u00EDnea de envasado:");
					label30.setBounds(14, 92, 133, 18);
					button6 = new Button(group1, org.eclipse.swt.SWT.RADIO | org.eclipse.swt.SWT.LEFT);
					button6.setText("Completo");
					button6.setSelection(true);
					button6.setBounds(101, 178, 80, 18);
					button6.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							System.out.println("pcompleto.widgetSelected, event=" + evt);
							cantidad.setEnabled(false);
							cantidad.setEditable(false);
						}
					});
					button7 = new Button(group1, org.eclipse.swt.SWT.RADIO | org.eclipse.swt.SWT.LEFT);
					button7.setText("Incompleto");
					button7.setBounds(100, 196, 91, 18);
					button7.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							System.out.println("pincompleto.widgetSelected, event=" + evt);
							cantidad.setEnabled(true);
							cantidad.setEditable(true);
						}
					});
					label32 = new Label(group1, org.eclipse.swt.SWT.NONE);
					label32.setText("Cantidad de agrupaciones:");
					label32.setBounds(12, 261, 175, 18);
					label32.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
					text6 = new Text(group1, org.eclipse.swt.SWT.BORDER);
					text6.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
					// Preset to 000 and not editable; its verify listener applies the same digit
					// filter as cantidad.
					text6.setText("000");
					text6.setEditable(false);
					text6.setTextLimit(3);
					text6.setBounds(211, 258, 35, 21);
					text6.addVerifyListener(new VerifyListener() {
						public void verifyText(VerifyEvent e) {
							if (((e.keyCode<'0' || e.keyCode>'9') && e.keyCode != SWT.BS) && (e.keyCode != SWT.DEL))
							{
								e.doit = false;
							}
						}
					});
				group2 = new Group(composite7, org.eclipse.swt.SWT.NONE);
				group2.setLayout(null);
				group2.setText("Fechas");
				group2.setBounds(341, 89, 222, 243);
				group2.setFont(SWTResourceManager.getFont("Trebuchet MS", 8, 0, false, false));
					text5 = new Text(group2, org.eclipse.swt.SWT.BORDER);
					text5.setText("12/07/1973");
					text5.setEnabled(false);
					text5.setBounds(124, 202, 77, 21);
					label29 = new Label(group2, org.eclipse.swt.SWT.NONE);
					label29.setText("Fecha de envasado:");
					label29.setBounds(8, 43, 161, 18);
					label31 = new Label(group2, org.eclipse.swt.SWT.NONE);
					label31.setText("Lote:");
					label31.setBounds(9, 205, 79, 19);
					datePickerCombo2 = new DatePickerCombo(group2, org.eclipse.swt.SWT.BORDER);
					datePickerCombo2.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
					datePickerCombo2.setClosePopupWithSingleMouseClick(true);
					datePickerCombo2.setBounds(24, 69, 173, 23);
					datePickerCombo2.setVisible(false);
					datePickerCombo2.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							System.out.println("fechaenvasado.widgetSelected, event=" + evt);
							loteenvasado.setText(new SimpleDateFormat("yyMMdd").format(fechaenvasado.getDate()));
						}
					});
					datePicker1 = new DatePicker(group2, org.eclipse.swt.SWT.BORDER);
					datePicker1.setBounds(11, 66, 184, 125);
			// Button bar below the page stack. GENERAR and REIMPRIMIR share the same bounds and
			// the menu shows one at a time, with SALIR beside them.
			composite3 = new Composite(composite1, org.eclipse.swt.SWT.NONE);
			GridData composite3LData = new GridData();
			composite3LData.horizontalAlignment = GridData.CENTER;
			composite3LData.grabExcessHorizontalSpace = true;
			composite3LData.heightHint = 43;
			composite3LData.widthHint = 303;
			composite3.setLayoutData(composite3LData);
			composite3.setLayout(null);
				generar = new Button(composite3, org.eclipse.swt.SWT.PUSH | org.eclipse.swt.SWT.CENTER);
				generar.setText("GENERAR");
				generar.setBounds(28, 11, 93, 21);
				generar.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
				// GENERAR validates the count, writes the dump file from the new-label page and
				// advances this year's counter in the options. It then passes the file to the
				// external program.
				generar.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						// verificar que se ha puesto un valor correcto en el campo cantidad
						if (pincompleto.getSelection())
							if (cantidad.getText().trim().equals("") || Integer.parseInt(cantidad.getText().trim()) <= 0) {
								abriralerta("Error05", "Debe introducir un valor correcto en el campo 'cantidad de palets'");
								return;
							}
	
						// rutina para generar con db
						PrintWriter fichero = null;
						// The file named by FICHERO_VOLCADO is truncated and rewritten on each
						// click. Each line gets an explicit \r before println's own separator, so
						// where that separator is \n, every line ends in \r\n.
						try {
							// One NumberFormat is reused with a different minimum digit count each
							// time, and grouping is switched off so no thousands separator enters
							// a code. Padding uses leading zeros: 42 at seven digits prints as
							// 0000042.
							NumberFormat formatodecimales=NumberFormat.getInstance();
							fichero = new PrintWriter(new FileOutputStream(ini.getP().getProperty("FICHERO_VOLCADO")));
							// Four templates: COMPLETA or INCOMPLETA from the radio choice, each
							// with a _P variant when the preferente box is ticked.
							if (pcompleto.getSelection()) {
									if (fechaformatopreferente.getSelection()) {
										fichero.println("NOMBRE-ETIQUETA="+ini.getP().getProperty("NOMBRE_PLANTILLA_COMPLETA_P")+"\r");
									}
									else
									fichero.println("NOMBRE-ETIQUETA="+ini.getP().getProperty("NOMBRE_PLANTILLA_COMPLETA")+"\r");
							} else {
									if (fechaformatopreferente.getSelection())
										fichero.println("NOMBRE-ETIQUETA="+ini.getP().getProperty("NOMBRE_PLANTILLA_INCOMPLETA_P")+"\r");
									else
										fichero.println("NOMBRE-ETIQUETA="+ini.getP().getProperty("NOMBRE_PLANTILLA_INCOMPLETA")+"\r");
							}
							// With the box ticked, the preferente dates are the packing date moved
							// two years forward. The single 'y' pattern prints the full year, so
							// anoNN is the four-digit year plus 2, and the two-digit minimum adds
							// no zeros. Day 05 of month 03 in year Y therefore gives
							// FECHAPREFERENTE as (Y+2)0305 and FECHAPREFERENTEFORMATO as
							// 05/03/(Y+2).
							if (fechaformatopreferente.getSelection()){
								//calculamos el año
								int anoNN=0;
								anoNN = Integer.valueOf(new SimpleDateFormat("y").format(fechaenvasado.getDate())).intValue();
								anoNN=anoNN+2;
								String fechalargapreferente=new SimpleDateFormat("MMdd").format(fechaenvasado.getDate());
								formatodecimales.setMinimumIntegerDigits(2);
								formatodecimales.setGroupingUsed(false);					
								fechalargapreferente=formatodecimales.format(anoNN)+new SimpleDateFormat("MMdd").format(fechaenvasado.getDate());
								System.out.println("FECHAPREFERENTE:"+fechalargapreferente);
								fichero.println("FECHAPREFERENTE="+fechalargapreferente+"\r");
								String fechamascortapreferente=null;
								fechamascortapreferente=new SimpleDateFormat("dd/MM").format(fechaenvasado.getDate())+"/"+formatodecimales.format(anoNN);							
								System.out.println("FECHAPREFERENTEFORMATO:"+fechamascortapreferente);			
								fichero.println("FECHAPREFERENTEFORMATO="+fechamascortapreferente+"\r");
								System.out.println("SIII FECHA FORMATO");
								String lote=null;
								// This LOTE is the day, the 'MMM' month abbreviation (whose text
								// depends on the default locale), then the packing year plus 2
								// padded to four digits.
								formatodecimales.setMinimumIntegerDigits(4);
								formatodecimales.setGroupingUsed(false);
								anoNN = Integer.valueOf(new SimpleDateFormat("yyyy").format(fechaenvasado.getDate())).intValue();
								anoNN=anoNN+2;
								lote=new SimpleDateFormat("ddMMM").format(fechaenvasado.getDate())+formatodecimales.format(anoNN);
								System.out.println("LOTE:"+lote);			
								fichero.println("LOTE="+lote+"\r");
							}else{
								// Without the box, LOTE is the plain packing date as yyMMdd, the
								// same value the lote field shows.
								String fechaformatada=new SimpleDateFormat("yyMMdd").format(fechaenvasado.getDate());
								fichero.println("LOTE="+fechaformatada+"\r");
								System.out.println("NO FECHA FORMATO:"+fechaformatada);					
							}
							
							// These keys are copied from the options unchanged. A missing key is
							// written as the text null, because concatenating a null String
							// produces that.
							fichero.println("NUMERO-ETIQUETAS="+ini.getP().getProperty("NUMERO-ETIQUETAS")+"\r");
							fichero.println("FINALIZAR-PROGRAMA="+ini.getP().getProperty("FINALIZAR-PROGRAMA")+"\r");
							fichero.println("ESPERAR-RETURN="+ini.getP().getProperty("ESPERAR-RETURN")+"\r");
							// DEBUG must exist, because equals is called on its value: a missing
							// key throws a NullPointerException that the catch below does not
							// handle, and after finally closes the file the launch is not reached.
							// Only the exact value SI adds SOLO-BITMAP.
							if (ini.getP().getProperty("DEBUG").equals("SI"))
								fichero.println("SOLO-BITMAP="+ini.getP().getProperty("SOLO-BITMAP")+"\r");
							fichero.println("NOMBRE-BASEDAT="+ini.getP().getProperty("NOMBRE-BASEDAT")+"\r");
							fichero.println("NOMBRE-TABLA="+ini.getP().getProperty("NOMBRE-TABLA")+"\r");
							// The agrupación code is the text before the first '-' in the chosen
							// entry: an entry 12-Caja gives 12. With nothing selected,
							// getSelectionIndex is -1 and getItem throws.
							String cadenacogida= agrupacioncombo.getItem(agrupacioncombo.getSelectionIndex());
							String valorcodigoagrupacion = new StringTokenizer(cadenacogida, "-").nextToken();
							fichero.println("VALOR-CAMPO-CODIGO="+valorcodigoagrupacion+"\r");
							fichero.println("FECHAFORMATO="+fechaenvasado.getText()+"\r");
							// Line id for the SSCC is the text before the first '-' of the chosen
							// line entry; it is trimmed when appended.
							String idlineaSSCC = new StringTokenizer(lineaenvasadocombo.getItem(lineaenvasadocombo.getSelectionIndex()), "-").nextToken();
							//calculamos contador
							StringBuffer sscc = new StringBuffer();
							//ponemos el indicador
							Calendar calendario=Calendar.getInstance();
							// Only the last digit of the current year goes at the start of the
							// SSCC, as the reprint does with the palé's year.
							int digitoanno=Integer.valueOf(new SimpleDateFormat("y").format(calendario.getTime()))%10;
							// The full current year names the counter key, so each calendar year
							// keeps its own sequence. This year comes from the clock, not from the
							// packing date.
							String anno= new SimpleDateFormat("y").format(calendario.getTime());
							System.out.println("AÑO"+anno);

							// The SSCC is built in this order: year digit, then the fixed digit block,
							// then the line id, then the counter. A consumer reading it by
							// position depends on this order.
							sscc.append(digitoanno);
							//ponemos GS1
							sscc.append("8437001");
							//ponemos el idlinea
							sscc.append(idlineaSSCC.trim());
							//coger el contador
							String clavecontador = "CONTADOR_"+anno;
							// The stored counter is appended exactly as held, so its width in the
							// SSCC is whatever the options contain. If the key is missing, null is
							// appended and Integer.valueOf below throws a NumberFormatException
							// that is not caught here.
							String contador = ini.getP().getProperty(clavecontador);
							sscc.append(contador);
							// The SSCC carries the counter's current value and the increment is
							// saved afterwards. The number just printed therefore stays below the
							// stored value, which is the test REIMPRIMIR applies.
							fichero.println("SSCC="+sscc+"\r");
							//incrementar el contador
							formatodecimales.setMinimumIntegerDigits(7);
							formatodecimales.setGroupingUsed(false);
							// A stored 0000041 appears in the SSCC as 0000041 and is saved back as
							// 0000042. Beyond 9999999 the value prints with eight digits, and
							// later SSCCs get one digit longer.
							int valor_incremental = Integer.valueOf(contador);
							valor_incremental++ ;
							String cadena_incremental = formatodecimales.format(valor_incremental);
							System.out.println("contador_incrementado---->" + cadena_incremental);
							// main last called setRutaIni with the lines list path, and this call
							// comes before guardarOpciones so the save does not go to that path.
							ini.setDefaultRutaIni();
							ini.getP().setProperty(clavecontador, cadena_incremental);
							// The counter is saved before the file is closed and before the
							// launch, so a later failure still uses up the number.
							ini.guardarOpciones(ini.getP());
								// FECHA is the packing date as yyMMdd whether or not the box is
								// ticked.
								String fechaacodigos=new SimpleDateFormat("yyMMdd").format(fechaenvasado.getDate());
								fichero.println("FECHA="+fechaacodigos+"\r");
								//meto cantidad si es pincompleto
								formatodecimales.setMinimumIntegerDigits(3);
								formatodecimales.setGroupingUsed(false);					
								// CANTIDAD is written only for incomplete palés, padded to three
								// digits, so 7 becomes 007. The check at the top ensures it parses
								// and is positive.
								if (pincompleto.getSelection())
									fichero.println("CANTIDAD="+formatodecimales.format(Integer.valueOf(cantidad.getText()))+"\r");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							if (fichero != null)
								fichero.close();
						}
						String lineacomando=null;
						// PARAMETROS_MAEWIN must be present. An empty value launches the
						// executable in DIRECTORIO_MAEWIN with only the dump file; a non-empty
						// value is passed as one more argument after it.
						if (ini.getP().getProperty("PARAMETROS_MAEWIN").equals("")){
							// The program path is DIRECTORIO_MAEWIN in lower case, a backslash,
							// then EJECUTABLE_MAEWIN; the dump file path is the next argument.
							String[] cadenas = {
									ini.getP().getProperty("DIRECTORIO_MAEWIN").toLowerCase()+"\\"+ini.getP().getProperty("EJECUTABLE_MAEWIN"),
									ini.getP().getProperty("FICHERO_VOLCADO")
								};
								System.out.println("SIN PARAMETROS"+ini.getP().getProperty("PARAMETROS_MAEWIN"));
								new CmdExec(cadenas);
						}
						else{
							// lineacomando is only printed; the array below is what is passed to
							// CmdExec.
							lineacomando=ini.getP().getProperty("EJECUTABLE_MAEWIN")+"  "+ini.getP().getProperty("FICHERO_VOLCADO")+"  "+ini.getP().getProperty("PARAMETROS_MAEWIN");
							String[] cadenas = {
									ini.getP().getProperty("DIRECTORIO_MAEWIN").toLowerCase()+"\\"+ini.getP().getProperty("EJECUTABLE_MAEWIN"),
									ini.getP().getProperty("FICHERO_VOLCADO"),
									ini.getP().getProperty("PARAMETROS_MAEWIN")
								};
							System.out.println("CON PARAMETROS: "+lineacomando);
							new CmdExec(cadenas);
						}
						
					}
					
				});
				// SALIR ends the JVM the same way the Salir menu item does.
				salir = new Button(composite3, org.eclipse.swt.SWT.PUSH | org.eclipse.swt.SWT.CENTER);
				salir.setText("SALIR");
				salir.setBounds(178, 11, 93, 21);
				salir.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
				salir.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						System.exit(0);
					}
				});
				// Same bounds as GENERAR. It starts hidden and disabled, so the new-label page's
				// button is the one shown at start.
				reimpresion = new Button(composite3, org.eclipse.swt.SWT.PUSH | org.eclipse.swt.SWT.CENTER);
				reimpresion.setText("REIMPRIMIR");
				reimpresion.setBounds(28, 11, 93, 21);
				reimpresion.setFont(SWTResourceManager.getFont("Tahoma", 10, 1, false, false));
				reimpresion.setEnabled(false);
				reimpresion.setVisible(false);
				// REIMPRIMIR checks the number, the year and the count, then confirms the number
				// was already issued this year. It writes the same dump layout as GENERAR from the
				// reprint page's widgets and leaves the counter untouched.
				reimpresion.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						// The digit filter and the seven-digit limit mean parseInt sees at most
						// 9999999 here, so it cannot overflow; empty input or zero shows the
						// error.
						if (numpaletre.getText().trim().equals("") || Integer.parseInt(numpaletre.getText().trim()) <= 0) {
							abriralerta("Error02", "Debe introducir un valor correcto en el campo 'numero de pal\u00E9'");
							return;
						}
						// Empty input or 0 is refused; any other value of up to four digits
						// passes, and only its last digit is used.
						if (anopaletre.getText().trim().equals("") || Integer.parseInt(anopaletre.getText().trim()) <= 0) {
							abriralerta("Error03", "Debe introducir un valor correcto en el campo 'a\u00F1o de pal\u00E9'");
							return;
						}
						// verificar que se ha puesto un valor correcto en el campo cantidad
						if (pincompletore.getSelection())
							if (cantidadre.getText().trim().equals("") || Integer.parseInt(cantidadre.getText().trim()) <= 0) {
								abriralerta("Error03", "Debe introducir un valor correcto en el campo 'cantidad de agrupaciones'");
								return;
							}
						// The counter checked belongs to the current calendar year, whatever year
						// was typed in anopaletre.
						Calendar c = Calendar.getInstance();
						String anno= new SimpleDateFormat("y").format(c.getTime());
						String clavecontador = "CONTADOR_"+anno;							

						// A number passes only if it is below the stored next value: with the
						// counter at 0000042, 41 passes and 42 is refused. A missing counter key
						// makes parseInt throw, which ends the handler before any file is written.
						if (Integer.parseInt(ini.getP().getProperty(clavecontador))<= Integer.parseInt(numpaletre.getText().trim())) {
							abriralerta("Numero de Etiqueta no valido", "Ese numero de etiqueta aun no se ha generado.\n Use el menu Nueva etiqueta para hacerlo.");
							return;
						}
						// rutina para generar con db
						PrintWriter fichero = null;
						// From here the file is built as in GENERAR; only the widgets read and the
						// source of the SSCC digits differ.
						try {
							NumberFormat formatodecimales=NumberFormat.getInstance();
							fichero = new PrintWriter(new FileOutputStream(ini.getP().getProperty("FICHERO_VOLCADO")));
							if (pcompletore.getSelection()) {
									if (fechaformatopreferentere.getSelection()) {
										fichero.println("NOMBRE-ETIQUETA="+ini.getP().getProperty("NOMBRE_PLANTILLA_COMPLETA_P")+"\r");
									}
									else
									fichero.println("NOMBRE-ETIQUETA="+ini.getP().getProperty("NOMBRE_PLANTILLA_COMPLETA")+"\r");
							} else {
									if (fechaformatopreferentere.getSelection())
										fichero.println("NOMBRE-ETIQUETA="+ini.getP().getProperty("NOMBRE_PLANTILLA_INCOMPLETA_P")+"\r");
									else
										fichero.println("NOMBRE-ETIQUETA="+ini.getP().getProperty("NOMBRE_PLANTILLA_INCOMPLETA")+"\r");
							}
							// Same two-years-forward preferente dates and date-based LOTE as in
							// GENERAR, computed from fechaenvasadore.
							if (fechaformatopreferentere.getSelection()){
								//calculamos el año
								int anoNN=0;
								anoNN = Integer.valueOf(new SimpleDateFormat("y").format(fechaenvasadore.getDate())).intValue();
								anoNN=anoNN+2;
								String fechalargapreferente=new SimpleDateFormat("MMdd").format(fechaenvasadore.getDate());
								formatodecimales.setMinimumIntegerDigits(2);
								formatodecimales.setGroupingUsed(false);					
								fechalargapreferente=formatodecimales.format(anoNN)+new SimpleDateFormat("MMdd").format(fechaenvasadore.getDate());
								System.out.println("FECHAPREFERENTE:"+fechalargapreferente);
								fichero.println("FECHAPREFERENTE="+fechalargapreferente+"\r");
								String fechamascortapreferente=null;
								fechamascortapreferente=new SimpleDateFormat("dd/MM").format(fechaenvasadore.getDate())+"/"+formatodecimales.format(anoNN);							
								System.out.println("FECHAPREFERENTEFORMATO:"+fechamascortapreferente);			
								fichero.println("FECHAPREFERENTEFORMATO="+fechamascortapreferente+"\r");
								System.out.println("SIII FECHA FORMATO");
								String lote=null;
								formatodecimales.setMinimumIntegerDigits(4);
								formatodecimales.setGroupingUsed(false);
								anoNN = Integer.valueOf(new SimpleDateFormat("yyyy").format(fechaenvasadore.getDate())).intValue();
								anoNN=anoNN+2;
								lote=new SimpleDateFormat("ddMMM").format(fechaenvasadore.getDate())+formatodecimales.format(anoNN);
								System.out.println("LOTE:"+lote);			
								fichero.println("LOTE="+lote+"\r");
							}else{
								String fechaformatada=new SimpleDateFormat("yyMMdd").format(fechaenvasadore.getDate());
								fichero.println("LOTE="+fechaformatada+"\r");
								System.out.println("NO FECHA FORMATO:"+fechaformatada);					
							}
							fichero.println("NUMERO-ETIQUETAS="+ini.getP().getProperty("NUMERO-ETIQUETAS")+"\r");
							fichero.println("FINALIZAR-PROGRAMA="+ini.getP().getProperty("FINALIZAR-PROGRAMA")+"\r");
							fichero.println("ESPERAR-RETURN="+ini.getP().getProperty("ESPERAR-RETURN")+"\r");
							if (ini.getP().getProperty("DEBUG").equals("SI"))
								fichero.println("SOLO-BITMAP="+ini.getP().getProperty("SOLO-BITMAP")+"\r");
							fichero.println("NOMBRE-BASEDAT="+ini.getP().getProperty("NOMBRE-BASEDAT")+"\r");
							fichero.println("NOMBRE-TABLA="+ini.getP().getProperty("NOMBRE-TABLA")+"\r");
							// The agrupación code comes from the reprint page's combo, cut at the
							// first '-' as in GENERAR.
							String cadenacogida= agrupacioncombore.getItem(agrupacioncombore.getSelectionIndex());
							String valorcodigoagrupacion = new StringTokenizer(cadenacogida, "-").nextToken();
							fichero.println("VALOR-CAMPO-CODIGO="+valorcodigoagrupacion+"\r");
							fichero.println("FECHAFORMATO="+fechaenvasadore.getText()+"\r");
							String idlineaSSCC = new StringTokenizer(lineaenvasadocombore.getItem(lineaenvasadocombore.getSelectionIndex()), "-").nextToken();
							StringBuffer sscc = new StringBuffer();
							//ponemos el indicador: ultimo digito del año de palé
							sscc.append(anopaletre.getText().charAt(anopaletre.getCharCount()-1));
							//ponemos GS1
							sscc.append("8437001");
							//ponemos el idlinea
							sscc.append(idlineaSSCC.trim());
							//ponemos contador
							formatodecimales.setMinimumIntegerDigits(7);
							formatodecimales.setGroupingUsed(false);
							sscc.append(formatodecimales.format(Integer.valueOf(numpaletre.getText().trim())));
							fichero.println("SSCC="+sscc+"\r");
							System.out.println("SSCC="+ sscc+"\r");
							// No counter is read or saved on this path. FECHA and CANTIDAD follow
							// the same rules as in GENERAR.
							String fechaacodigos=new SimpleDateFormat("yyMMdd").format(fechaenvasadore.getDate());
							fichero.println("FECHA="+fechaacodigos+"\r");
							//meto cantidad si es pincompleto
							formatodecimales.setMinimumIntegerDigits(3);
							formatodecimales.setGroupingUsed(false);					
							if (pincompletore.getSelection())
								fichero.println("CANTIDAD="+formatodecimales.format(Integer.valueOf(cantidadre.getText()))+"\r");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							if (fichero != null)
								fichero.close();
						}
						String lineacomando=null;
						// Same launch choice as GENERAR, based on whether PARAMETROS_MAEWIN is
						// empty. The property must exist, because equals is called on its value.
						if (ini.getP().getProperty("PARAMETROS_MAEWIN").equals("")){
							String[] cadenas = {
									ini.getP().getProperty("DIRECTORIO_MAEWIN")+"\\"+ini.getP().getProperty("EJECUTABLE_MAEWIN"),
									ini.getP().getProperty("FICHERO_VOLCADO")
								};
								System.out.println("SIN PARAMETROS"+ini.getP().getProperty("PARAMETROS_MAEWIN"));
								new CmdExec(cadenas);
						}
						else{
							lineacomando=ini.getP().getProperty("EJECUTABLE_MAEWIN")+"  "+ini.getP().getProperty("FICHERO_VOLCADO")+"  "+ini.getP().getProperty("PARAMETROS_MAEWIN");
							String[] cadenas = {
									ini.getP().getProperty("DIRECTORIO_MAEWIN").toLowerCase()+"\\"+ini.getP().getProperty("EJECUTABLE_MAEWIN"),
									ini.getP().getProperty("FICHERO_VOLCADO"),
									ini.getP().getProperty("PARAMETROS_MAEWIN")
								};
							System.out.println("CON PARAMETROS: "+lineacomando);
							new CmdExec(cadenas);
						}
						
					}
					
				});
			// The help submenu is attached to its menu item only here, after the pages are built.
			helpMenuItem.setMenu(helpMenu);
			aboutMenuItem.setText("About");
			aboutMenuItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					System.out.println("aboutMenuItem.widgetSelected, event=" + evt);
				}
			});
				// Lays out the composite before the combos are filled.
				layout();
							
			  // agrupaciones and lineas must be filled before the composite is built. If
			  // either is null, the exception jumps to the catch at the end and the remaining
			  // combo and lote setup is skipped.
			  for (int i=0;i<agrupaciones.length;i++){
				  if (agrupaciones[i]!= null){			  
				    agrupacioncombo.add(agrupaciones[i]);
				  }
			  }
			  // select(0) on an empty combo leaves nothing selected, and GENERAR's
			  // getItem(getSelectionIndex()) then throws.
			  agrupacioncombo.select(0);
			    
			    
			   for (int i=0;i<lineas.length;i++){
				  if (lineas[i]!= null){			  
				    lineaenvasadocombo.add(lineas[i]);
				  }
			   }
			   lineaenvasadocombo.select(0);
			   // The reprint page's combos receive the same entries in the same order, so a given
			   // index means the same entry on both pages.
			   for (int i=0;i<agrupaciones.length;i++){
				  if (agrupaciones[i]!= null){			  
				    agrupacioncombore.add(agrupaciones[i]);
				 }
			   }
			   agrupacioncombore.select(0);
			    
			    
			   for (int i=0;i<lineas.length;i++){
				  if (lineas[i]!= null){			  
				    lineaenvasadocombore.add(lineas[i]);
				  }
			   }
		
			   lineaenvasadocombore.select(0);
			   agrupacioncombo.setVisibleItemCount(20);
			   // This combo gets bounds only here. If a fill loop above throws, it keeps no bounds
			   // and shows at zero size.
			   agrupacioncombo.setBounds(180, 96, 361, 21);
			   agrupacioncombo.setFont(SWTResourceManager.getFont("Tahoma", 10, 0, false, false));
		
			   lineaenvasadocombore.setVisibleItemCount(20);
			   // Replaces the initial lote text on both pages with each picker's date as yyMMdd,
			   // now that the pickers hold today's date.
			   loteenvasadore.setText(new SimpleDateFormat("yyMMdd").format(fechaenvasadore.getDate()));
			   loteenvasado.setText(new SimpleDateFormat("yyMMdd").format(fechaenvasado.getDate()));
		} catch (Exception e) {
			// Any failure while building or filling only prints a trace; the constructor then
			// still sets the top page.
			e.printStackTrace();
		}
	}

	/**
	 * Shows a modal error box with a single OK button. open returns once the box is closed, and
	 * each caller returns right after, so nothing is written.
	 */
	protected void abriralerta(String titulo, String texto) {
					MessageBox mb= new MessageBox(getShell(), SWT.ICON_ERROR |
							SWT.OK  );
			        mb.setMessage(texto);
			        mb.setText(titulo);
			        mb.open();
	}

	/**
	* Main entry point for the EtiquetasMain application
	* @param args array of command line arguments
	*/
	public static void main(String[] args) {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		FileDialog dialogofichero = null;
		// ini is static and must exist before the composite is built, because initGUI and every
		// listener read it.
		ini=new ReadIni();
		try {
			// If reading the options fails, a file dialog asks for the ini file. The chosen folder
			// and name are only joined and printed; ini is not given that path.
			ini.leerOpciones();
		}
		catch (Exception p) {
			dialogofichero = new FileDialog(shell, SWT.MULTI);
			dialogofichero.setFilterExtensions(new String[] { "*.ini" });
			dialogofichero.setText("Indica la localizacion del archivo de configuracion.");
			dialogofichero.open();
			String ficheroini=dialogofichero.getFilterPath()+"\\"+dialogofichero.getFileName();
			System.out.println(ficheroini);
		}
		  //recoge los resultados
		  try {
				// ini is pointed at each list path in turn to read the two lists, and is left
				// pointing at the lines list path.
				ini.setRutaIni(ini.getP().getProperty("PATHCOMPLETO_AGRUPACIONES"));
				agrupaciones=ini.leerArchivo();
				ini.setRutaIni(ini.getP().getProperty("PATHCOMPLETO_LINEAS"));
				lineas=ini.leerArchivo();
				System.out.println("Resultados:"+ lineas.length);
			} catch (Exception e1) {
					System.out.println("EXCEPCION - ARRIBA:"+e1);
			}
		//END recoge los resultados
		
		
		shell.setText("Generador de etiquetas v1.06");
		Image icon = null;
		try{
		  // The icon is first looked up next to this class; any failure falls back to the resource
		  // manager's copy under the recursos path.
		  icon=new Image(display,EtiquetasMain.class.getResourceAsStream("cucarachaicono.gif"));
		}catch(Exception e){
		  icon= SWTResourceManager.getImage("com/jalridex/eg/recursos/cucarachaicono.gif");
		}
		shell.setImage(icon);
		// Built only after ini, agrupaciones and lineas are set, because initGUI reads them.
		EtiquetasMain inst = new EtiquetasMain(shell, SWT.NULL);
		Point size = inst.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		// initGUI sets a fixed size, so the else branch normally runs and the shell becomes that
		// client area plus its trim. pack is used only when the size is zero.
		if(size.x == 0 && size.y == 0) {
			inst.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}		
		 

		shell.open();

		// Standard SWT loop: dispatches events until the shell is disposed, and sleeps while the
		// event queue is empty.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	* Opens the EtiquetasMain window and runs its event loop
	*/
	public static void showGUI() {
		// Same start-up as main, except that the shell is kept in the static field and the icon
		// comes directly from the resource manager with no class-path lookup first.
		Display display = Display.getDefault();
		shell = new Shell(display);
		FileDialog dialogofichero = null;
		ini=new ReadIni();
		try {
			ini.leerOpciones();
		}
		catch (Exception p) {
			dialogofichero = new FileDialog(shell, SWT.MULTI);
			dialogofichero.setFilterExtensions(new String[] { "*.ini" });
			dialogofichero.setText("Indica la localizacion del archivo de configuracion.");
			dialogofichero.open();
			String ficheroini=dialogofichero.getFilterPath()+"\\"+dialogofichero.getFileName();
			System.out.println(ficheroini);
		}
		  //recoge los resultados
		  try {
				ini.setRutaIni(ini.getP().getProperty("PATHCOMPLETO_AGRUPACIONES"));
				agrupaciones=ini.leerArchivo();
				ini.setRutaIni(ini.getP().getProperty("PATHCOMPLETO_LINEAS"));
				lineas=ini.leerArchivo();
				System.out.println("Resultados:"+ lineas.length);
			} catch (Exception e1) {
					System.out.println("EXCEPCION - ARRIBA:"+e1);
			}
		//END recoge los resultados
		
		
		shell.setText("Generador de etiquetas v1.0");
		shell.setImage(SWTResourceManager.getImage("com/jalridex/eg/recursos/cucarachaicono.gif"));
		EtiquetasMain inst = new EtiquetasMain(shell, SWT.NULL);
		Point size = inst.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		// Same sizing as main: the fixed size from initGUI is normally kept, and pack is used only
		// when the size is zero.
		if(size.x == 0 && size.y == 0) {
			inst.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}		
		 

		shell.open();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

}
