package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.border.Border;

import melvotra.gui.GridBagHelper;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.guiURLLabel;

public class AboutDlg extends guiDialog
{

	public AboutDlg( JFrame parent, ObvaLioLM lm )
	{
		super( parent, Version.FULL_NAME, 1 );

		guiPanel canvas = newCanvas( false );
		GridBagHelper builder = new GridBagHelper( canvas, false );
		// Row spacing is 0, so the only vertical gaps between sections are the explicit 12-pixel
		// spacer rows.
		builder.d_indent = 12;
		builder.d_rowSpace = 0;

		// Only the word Revision is translated; the revision string and Version.BITS are appended
		// as they are.
		String sVersion = String.format( "%s: %s %s", Intl.intl( "Revision" ), "2017.1.0828", Version.BITS );

		addEmptyRow( builder );
		builder.addIdentRow( sVersion, 0 );  builder.indent();
		addEmptyRow( builder );
		// Unqualified guiUtil resolves to obvalio.gui.guiUtil in this package, unlike the fully
		// qualified melvotra class used for the logo below.
		builder.addRow( new guiLabel( guiUtil.loadObvalioIcon( "banner60.png" ) ) );
		addEmptyRow( builder );
		
		String description = Intl.intl( "ObvaLio helps a user construct simulator input files and graphically view the results.  " 
				+ "TOUGH2, TMVOC, TOUGHREACT, and TOUGH FX are the supported simulators." );
		String developedBy = Intl.intl( "Developed by Thunderhead Engineering Consultants, Inc." );
		// The link label goes through init so its background is transparent like the other labels.
		guiURLLabel urlLabel = init( new guiURLLabel( "http://www.simvendor.example" ) );
		String allrights = Intl.intl( "Copyright (c) 1999-2015 All Rights Reserved." );
		// The license text is read from the passed-in manager once, when the dialog is
		// constructed.
		String licenseMsg = lm.getDescription();
		// Memory figures are sampled once here and are not refreshed while the dialog stays open.
		Runtime rt = Runtime.getRuntime();
		// Intl.intl translates the pattern before formatting, so translations must keep the three
		// %d in order. Byte counts divide down to whole MB, truncating: 536870911 bytes shows as
		// 511.
		String javaMem = String.format( Intl.intl( "Free Java Memory:  %d MB\n"
			+  "Java Memory Limit:  %d MB\n"
			+  "Java Max Memory:  %d MB" ), 
			rt.freeMemory() / 1024 / 1024,
			rt.totalMemory() / 1024 / 1024,
			rt.maxMemory() / 1024 / 1024 );

		
		builder.addFilledRow( lbl( description ) );
		// developedBy is added as a plain string, not through lbl, so it gets no HTML wrapping.
		builder.addFilledRow( developedBy );
		builder.addFilledRow( urlLabel );
		addEmptyRow( builder );
		builder.addFilledRow( lbl( allrights ) );
		builder.addFilledRow( lbl( licenseMsg ) );
		addEmptyRow( builder );
		builder.addFilledRow( lbl( javaMem ) );
		addEmptyRow( builder );
		builder.addRow( new guiLabel( melvotra.gui.guiUtil.loadTeciIcon( "teci_logo.png" ) ), 0 );
		addEmptyRow( builder );

		builder.finalizeRows();

		getDialogPane().add( canvas, BorderLayout.CENTER );
	
		// The dialog's own button is reused as OK and placed last, after Disclaimer and Credits.
		JButton okButton = getButton( 1 );
		JButton btnDisclaimer = new JButton( Intl.intl( "Disclaimer" ) );
		btnDisclaimer.addActionListener( ( ActionEvent e ) -> showDisclaimer() );
		JButton btnCredits = new JButton( Intl.intl( "Credits" ) );
		btnCredits.addActionListener( ( ActionEvent e ) -> showCredits() );
		setButtons( new JComponent[]{ btnDisclaimer, btnCredits, okButton } );
		// Enter presses OK.
		getRootPane().setDefaultButton( okButton );
	}

	private void showCredits()
	{
		// Only the title is passed through Intl, so the list of libraries always shows in English.
		String msg = "ObvaLio uses the following open source libraries:\n"
			  + "        FreeImage v3.11.0\n"
			  + "        ImageInfo v1.1\n"
			  + "        FreeType v2.2.1\n"
			  + "        FTGL v2.15\n"
			  + "        VTK 6.1.0"
			  ;
		JOptionPane.showMessageDialog( this, msg, Intl.intl( "Credits" ), JOptionPane.INFORMATION_MESSAGE );
	}
	
	private void showDisclaimer()
	{
		// The explicit newlines matter because JOptionPane splits a plain string message into
		// separate lines at each one.
		String msg = "Northwind Software makes no warranty, expressed or implied, to \n"
			  + "users of ObvaLio, and accepts no responsibility for its use. Users of ObvaLio" + "\n"
			  + "assume sole responsibility under Federal law for determining the appropriateness" + "\n"
			  + "of its use in any particular application, for any conclusions drawn from the" + "\n"
			  + "results of its use, and for any actions taken or not taken as a result of" + "\n"
			  + "analyses performed using these tools."
			  ;
		JOptionPane.showMessageDialog( this, msg, Intl.intl( "Disclaimer" ), JOptionPane.INFORMATION_MESSAGE );
		
	}

	private static void addEmptyRow( GridBagHelper builder )
	{
		// Fixed 12-pixel vertical spacer between sections.
		builder.addRow( Box.createVerticalStrut( 12 ), 0 );
	}

	private static JComponent lbl( String s )
	{
		// HTML labels ignore raw newlines, so they become <br>. The 300px body width makes long
		// text wrap instead of widening the dialog.
		s = s.replace( "\n", "<br>" );
		s = "<html><body style='width:300px'>" + s + "</body></html>";
		return init( new guiLabel( s ) );
	}

	private static <T extends Component> T init( T c )
	{
		// Fully transparent (alpha 0), so the white canvas shows through the component.
		c.setBackground( new Color( 1f, 1f, 1f, 0f ) );

		return c;
	}

	private static guiPanel newCanvas( boolean inset )
	{
		guiPanel ret = new guiPanel();
		ret.setBackground( Color.WHITE );
		Border b = BorderFactory.createLineBorder( Color.BLACK );
		// Inset adds 6 pixels of padding inside the black line border. The constructor calls this
		// with false, so it gets the border only.
		if( inset ) b = BorderFactory.createCompoundBorder( b, BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
		ret.setBorder( b );
		return ret;
	}

}
