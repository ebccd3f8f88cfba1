/*
 * Builds and shows a read-only information dialog whose text comes from language strings looked up
 * through main.lang, with one button that closes it. The constructor stores main, calls jbInit to
 * build and lay out the components, then packs the window. The content is a BorderLayout panel.
 * The text area sits in a scroll pane in the center, the button in the south, and three blank
 * labels pad the west, east and north edges.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import dordalix.Main;

public class AnnounceInfoDialog extends JDialog {

    private static final long serialVersionUID = -3995132528523682243L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton jButton1 = new JButton();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();
    BorderLayout borderLayout2 = new BorderLayout();

    Main main;

    /**
     * main is stored before jbInit runs because jbInit reads the icon and every label text from
     * it. An exception thrown while building is printed and not rethrown, so the caller still gets
     * a dialog, possibly only partly built.
     */
    public AnnounceInfoDialog(JDialog dialog, String title,
            boolean modal, Main main) {
        super(dialog, title, modal);
        this.main = main;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates with no owner dialog, an empty title, the modal flag false and a null main.
     */
    public AnnounceInfoDialog() {
        this(null, "", false, null);
    }

    private void jbInit() throws Exception {
        if (main.iconImage != null) {
            setIconImage(main.iconImage);
        }
        panel1.setLayout(borderLayout1);

        // Forces the dialog modal whatever flag the constructor received, and replaces the
        // constructor's title with a localized one.
        setModal(true);
        setTitle(main.lang.getStr("|.SANN6|"));
        jButton1.setText(main.lang.getStr("|.SBTN0|"));
        jButton1
                .addActionListener(new AnnounceInfoDialog_jButton1_actionAdapter(
                        this));
        // These blank labels act as fixed-width spacers in the WEST, EAST and NORTH regions,
        // keeping the text off the dialog edges.
        jLabel1.setText("      ");
        jLabel2.setText("      ");
        jLabel3.setText(" ");
        
        // The area stays enabled but not editable, so its text can be selected but not changed.
        // Making it non-opaque lets the dialog background show through.
        jTextArea1.setEnabled(true);
        jTextArea1.setOpaque(false);
        jTextArea1.setEditable(false);

        // Five localized strings are joined here. The last two lines pair the literal tokens
        // %url_h% and %url_s% with their localized descriptions.
        String text="";
        text += main.lang.getStr("|.SANN10|");
        text += main.lang.getStr("|.SANN11|")+"\n\n";
        text += main.lang.getStr("|.SANN12|")+"\n\n";
        text += "%url_h% = "+main.lang.getStr("|.SANN13|")+"\n";
        text += "%url_s% = "+main.lang.getStr("|.SANN14|")+"\n";
        jTextArea1.setText(text);
        // Wrapping at word boundaries keeps long lines inside the dialog width instead of forcing
        // horizontal scrolling.
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);

        
        jPanel2.setLayout(borderLayout2);
        jScrollPane1.setBorder(null);
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jButton1, null);
        panel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTextArea1, null);
        panel1.add(jLabel1, BorderLayout.WEST);
        panel1.add(jLabel2, BorderLayout.EAST);
        panel1.add(jLabel3, BorderLayout.NORTH);
        // Because this runs before the constructor's pack(), the dialog opens at 400x300 whatever
        // the text length. The scroll pane handles any overflow.
        this.setPreferredSize(new Dimension(400, 300));
    }

    void jButton1_actionPerformed(ActionEvent e) {
        dispose();
    }
}

/** Forwards jButton1's action events to AnnounceInfoDialog.jButton1_actionPerformed. */
class AnnounceInfoDialog_jButton1_actionAdapter implements java.awt.event.ActionListener {
    AnnounceInfoDialog adaptee;
    AnnounceInfoDialog_jButton1_actionAdapter(AnnounceInfoDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
