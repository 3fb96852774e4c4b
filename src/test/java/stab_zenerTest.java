import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Chaque test fait la part de l'hôte (javaws) et rien de plus : un Frame, l'applet 620×365,
 * une base de code (target/applet, où le build met le descripteur et les images), init(), start().
 * Puis il agit comme l'utilisateur, sur le fil des événements AWT comme le fait l'hôte.
 */
public class stab_zenerTest {
  stab_zener applet;
  Frame cadre;
  BufferedImage ecran = new BufferedImage(620, 365, BufferedImage.TYPE_INT_RGB);
  static final int Xo = 35, Yo = 170;

  @Before
  public void ouvrir() throws Exception {
    final URL base = new File("target/applet").toURI().toURL();
    Object hote = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AppletStub.class, AppletContext.class}, (p, m, a) -> {
          switch (m.getName()) {
            case "getCodeBase": return base;
            case "getAppletContext": return p;
            case "getImage": return ImageIO.read((URL) a[0]);
            default: return null;
          }
        });
    EventQueue.invokeAndWait(() -> {
      applet = new stab_zener();
      applet.setStub((AppletStub) hote);
      applet.setSize(620, 365);
      cadre = new Frame();
      cadre.add(applet);
      cadre.addNotify();
      applet.init();
      applet.start();
    });
  }

  @After
  public void fermer() throws Exception {
    EventQueue.invokeAndWait(() -> { applet.stop(); cadre.dispose(); });
  }

  void souris(int id, int x, int y) {
    applet.dispatchEvent(new MouseEvent(applet, id, 0, 0, x, y, 1, false));
  }

  /** Presse sur (x0, y0), glisse jusqu'à x, relâche, puis peint. */
  void glisser(int x0, int y0, int x) throws Exception {
    EventQueue.invokeAndWait(() -> {
      souris(MouseEvent.MOUSE_PRESSED, x0, y0);
      souris(MouseEvent.MOUSE_DRAGGED, x, y0);
      souris(MouseEvent.MOUSE_RELEASED, x, y0);
      applet.update(ecran.getGraphics());
    });
  }

  void choisir(Checkbox c) throws Exception {
    EventQueue.invokeAndWait(() -> {
      c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
      applet.update(ecran.getGraphics());
    });
  }

  void peindre() throws Exception {
    EventQueue.invokeAndWait(() -> applet.update(ecran.getGraphics()));
  }

  void valeurs(String Ue, String R, String Iz, String Us) {
    assertEquals(Ue, applet.val_Ue.getText());
    assertEquals(R, applet.val_R.getText());
    assertEquals(Iz, applet.val_Iz.getText());
    assertEquals(Us, applet.val_Us.getText());
  }

  @Test
  public void ouverture() throws Exception {
    assertEquals(14, applet.curseur.getWidth(null));
    assertEquals(16, applet.curseur.getHeight(null));
    assertEquals(10, applet.curs.getWidth(null));
    assertEquals(12, applet.curs.getHeight(null));
    assertNotNull(applet.aide);
    peindre();
    valeurs("Ue = 12,0 V", "R = 100 Ω", "Iz = 85 mA", "Us = 5,14 V");
    assertEquals("Réglage de la tension d'entrée Ue", applet.Regl.getText());
    assertEquals("Données: Ro = 50 Ω ; Uz = 4,8 V ; Rz = 4 Ω", applet.val_X.getText());
    assertTrue(applet.choixK0.getState());
    assertEquals(applet.bleu.getRGB(), ecran.getRGB(45, 15));   // bandeau du titre
  }

  @Test
  public void reglageManuelAmont() throws Exception {
    glisser(Xo + 240, Yo + 27, Xo + 115);
    valeurs("Ue = 5,8 V", "R = 100 Ω", "Iz = 0 mA", "Us = 3,83 V");
    assertEquals(Color.lightGray.getRGB(), ecran.getRGB(375, 255));   // diode bloquée
    glisser(Xo + 115, Yo + 27, Xo + 300);
    valeurs("Ue = 15,0 V", "R = 100 Ω", "Iz = 139 mA", "Us = 5,36 V");
    assertEquals(applet.vert.getRGB(), ecran.getRGB(375, 255));       // diode passante
  }

  @Test
  public void animation() throws Exception {
    // Page quittée puis revue : l'ancien fil s'arrête, et l'animation repart avec un seul fil.
    choisir(applet.choixK0);
    Thread ancien = applet.thr;
    EventQueue.invokeAndWait(() -> { applet.stop(); applet.start(); });
    ancien.join(1000);
    assertFalse(ancien.isAlive());
    choisir(applet.choixK1);
    glisser(Xo + 170, Yo + 8, Xo + 110);   // borne basse à 5,5 V
    double[] Ue = new double[2];
    for (int i = 0; i < 2; i++) {
      Thread.sleep(300);
      peindre();
      Ue[i] = applet.Ue;
      assertTrue("Ue = " + Ue[i], Ue[i] > 5.5 - 1e-9 && Ue[i] < 14.5 + 1e-9);
    }
    assertNotEquals(Ue[0], Ue[1], 1e-9);
    // La bande orange de l'axe us s'arrête à us(5,5 V) = 3,67 V (73 px), pas à us(5 V).
    int orange = Color.orange.getRGB();
    assertNotEquals(orange, ecran.getRGB(Xo + 3, Yo - 70));
    assertTrue(ecran.getRGB(Xo + 3, Yo - 90) == orange || ecran.getRGB(Xo + 3, Yo - 91) == orange);
  }

  @Test
  public void reglageManuelAval() throws Exception {
    choisir(applet.choixK2);
    assertEquals("Réglage de la résistance de charge R", applet.Regl.getText());
    glisser(Xo + 200, Yo + 27, Xo + 100);
    valeurs("Ue = 12,0 V", "R = 50 Ω", "Iz = 41 mA", "Us = 4,97 V");
    // Revenir à ce mode remet R à 100 Ω, là où le curseur est replacé.
    choisir(applet.choixK1);
    choisir(applet.choixK2);
    assertEquals(200, applet.Xcur[0][2]);
    assertEquals("R = 100 Ω", applet.val_R.getText());
  }

  @Test
  public void retourReglageManuelAmont() throws Exception {
    choisir(applet.choixK2);
    glisser(Xo + 200, Yo + 27, Xo + 100);
    choisir(applet.choixK0);
    assertEquals(240, applet.Xcur[0][2]);
    valeurs("Ue = 12,0 V", "R = 100 Ω", "Iz = 85 mA", "Us = 5,14 V");
  }

  @Test
  public void calculsEtArrondis() {
    assertEquals(5.75 * 100 / 150, applet.calcUs(5.75, 100), 1e-9);       // diode bloquée : Et
    assertEquals(4.8 + 4 * 3.2 / (4 + 100.0 / 3), applet.calcUs(12, 100), 1e-9);
    assertEquals("0,04", applet.arrondi(0.04, 2));
    assertEquals("-0,50", applet.arrondi(-0.5, 2));
  }

  @Test
  public void curseursBornes() throws Exception {
    glisser(Xo + 240, Yo + 27, Xo - 30);
    assertEquals(0, applet.Xcur[0][2]);
    glisser(Xo, Yo + 27, Xo + 400);
    assertEquals(300, applet.Xcur[0][2]);
    choisir(applet.choixK1);
    glisser(Xo + 290, Yo + 8, Xo + 200);
    glisser(Xo + 170, Yo + 8, Xo + 250);   // borne basse au-delà de la haute
    assertEquals(180, applet.Ue0min);
    glisser(Xo + 200, Yo + 8, Xo + 50);    // borne haute en deçà de la basse
    assertEquals(200, applet.Ue0max);
  }
}
