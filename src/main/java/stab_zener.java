/*
 * Simulates a Zener-diode voltage stabiliser as an applet. A source ue with series resistance Ro
 * feeds a diode DZ (threshold Uz, slope resistance Rz) in parallel with a load R, and the output
 * us and diode current iz are computed through the Thevenin equivalent of source plus load. A
 * background thread calls repaint every 30 ms, and update redraws the whole scene into an
 * off-screen image through fond, schemas, courbes and courbes2 before copying it to the screen.
 * Checkboxes pick one of three modes, and mouse handlers move sliders whose pixel positions, kept
 * in Xcur, set Ue, R or the animation bounds. The handlers, the thread and the drawing methods
 * share state only through the applet's fields.
 */
import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class  stab_zener extends Applet implements Runnable {
/**
 * Reads the applet size, loads the slider images and builds the off-screen buffer ima, whose
 * Graphics h is the target of every drawing method. The layout is null so that add_comp can place
 * components by absolute bounds.
 */
public void init() 
 {width  = getSize().width; height = getSize().height;
	
   curseur           = getImage(getCodeBase(),"curs14i.gif");
   curs   			 = getImage(getCodeBase(),"curs.gif");
   aide			     = getImage(getCodeBase(),"aide.gif");

   fSS0 = new Font("Helvetica",Font.PLAIN,12);  
   fSS1 = new Font("Helvetica",Font.BOLD,13);  
   
   g   = getGraphics();
   ima = createImage(width,height);
   h   = ima.getGraphics();
	
   setLayout(null);  	
   addMouseListener(new MHandler(this));
   addMouseMotionListener(new MMHandler(this));
 }
    
public void start() 
 {   
   // The animation thread is started only when none is running. Because stop removes all
   // components, each start rebuilds the checkboxes and labels below.
   if (thr==null)                  // animation
     {thr = new Thread(this);
       thr.start();}

  choixK = new CheckboxGroup();
  // The first box is selected initially, which matches the starting mode 0 with Ue = 12 V and the
  // main slider at 240 px.
  add_comp(choixK0 = new Checkbox("Stabilisation amont, réglage manuel",true,choixK),fSS0,BG,40,275,230,15);
	  choixK0.addItemListener(new BoxListener());			  	
  add_comp(choixK1 = new Checkbox("Stabilisation amont, animation",false,choixK),fSS0,BG,40,295,230,15);
	  choixK1.addItemListener(new BoxListener());			  				
  add_comp(choixK2 = new Checkbox("Stabilisation aval, réglage manuel",false,choixK),fSS0,BG,40,315,230,15);
	  choixK2.addItemListener(new BoxListener());			  
		
  add_comp(Regl   = new Label("",Label.CENTER),fSS0,BG,30,210,240,20);
      Regl.setForeground(rouge);	
  add_comp(val_Ue = new Label("",Label.CENTER),fSS1,Color.orange,50,240,85,20);
      val_Ue.setForeground(rouge);
  add_comp(val_R = new Label("",Label.CENTER),fSS1,Color.orange,160,240,85,20);
      val_R.setForeground(rouge);
  add_comp(val_Iz = new Label("",Label.CENTER),fSS1,Color.orange,Xoo+5,195,85,20);
      val_Iz.setForeground(rouge);
  add_comp(val_Us = new Label("",Label.CENTER),fSS1,Color.orange,Xoo+110,195,85,20);
      val_Us.setForeground(rouge);

  add_comp(val_X = new Label("Données: Ro = 50 Ω ; Uz = 4,8 V ; Rz = 4 Ω",Label.CENTER),fSS0,BG,Xo,335,230,20);
      val_X.setForeground(bleu);
 }

  class BoxListener implements ItemListener   // traitement des cases à cocher
       { public void itemStateChanged(ItemEvent e)
          { if (e.getItemSelectable()==choixK0) {mode=0;R=100;anim=false; Ue = 12; Xcur[0][2]=240; }      
           if (e.getItemSelectable()==choixK1) {mode=1;anim=true;}
           if (e.getItemSelectable()==choixK2) {mode=2;R=100;anim=false; Ue = 12; Xcur[0][2]=200; }   
            repaint(); }	
	   }	  
 
  static class MHandler extends MouseAdapter 
  { private final stab_zener owner;
   public void mousePressed(MouseEvent e)
    { owner.sX=e.getX();owner.sY=e.getY();owner.choix=10;
      if (owner.select_X(owner.Xcur[0][0]+owner.Xcur[0][2]-7,owner.Xcur[0][1]-3,14,16)) owner.choix=1;
      if (owner.select_X(owner.Xcur[1][0]+owner.Xcur[1][2]-5,owner.Xcur[1][1]-3,10,12)) owner.choix=2;
      if (owner.select_X(owner.Xcur[2][0]+owner.Xcur[2][2]-5,owner.Xcur[2][1]-3,10,12)) owner.choix=3;
    }
    /**
     * Releasing the button drops the grab, so further drags move nothing.
     */
    public void mouseReleased(MouseEvent e) {owner.choix=10;owner.repaint();}
    MHandler(stab_zener owner) {this.owner = owner;}
   }

  static class MMHandler extends MouseMotionAdapter 
  { private final stab_zener owner;
   public void mouseDragged(MouseEvent e)
    { owner.sX=e.getX();owner.sY=e.getY();  
      if ((owner.choix==1)&&(owner.Xcur[0][2]>-6)&&(owner.Xcur[0][2]<306))
        { owner.Xcur[0][2]=owner.sX-owner.Xcur[0][0];
          if (owner.Xcur[0][2]<0) owner.Xcur[0][2]=0; if (owner.Xcur[0][2]>300) owner.Xcur[0][2]=300;
          // Mode 0 converts pixels to volts with K_U (240 px / 20 = 12 V). Mode 2 halves the
          // integer position, so R runs from 0 to 150 Ω, and an odd position such as 201 still
          // gives 100 Ω.
          if (owner.mode==0) owner.Ue = owner.Xcur[0][2]/owner.K_U;        
          if (owner.mode==2) owner.R  = owner.Xcur[0][2]/2;             
        }
    if ((owner.choix==2)&&(owner.Xcur[1][2]>-6)&&(owner.Xcur[1][2]<276))
        { owner.Xcur[1][2]=owner.sX-owner.Xcur[1][0];
          if (owner.Xcur[1][2]<0) owner.Xcur[1][2]=0; if (owner.Xcur[1][2]>270) owner.Xcur[1][2]=270;
          if (owner.Xcur[1][2]>owner.Xcur[2][2]-20) owner.Xcur[1][2]=owner.Xcur[2][2]-20;
          owner.Ue0min=owner.Xcur[1][2];   
        }    
    if ((owner.choix==3)&&(owner.Xcur[2][2]>-6)&&(owner.Xcur[1][2]<306))
        { owner.Xcur[2][2]=owner.sX-owner.Xcur[2][0];
          if (owner.Xcur[2][2]<30) owner.Xcur[2][2]=30; if (owner.Xcur[2][2]>300) owner.Xcur[2][2]=300; 
          if (owner.Xcur[2][2]<owner.Xcur[1][2]+20) owner.Xcur[2][2]=owner.Xcur[1][2]+20;
          owner.Ue0max=owner.Xcur[2][2];    
         } 
      owner.repaint();    
   } //drag 
 MMHandler(stab_zener owner) {this.owner = owner;}
}  
 
public void stop()
 {  removeAll();
    // Setting thr to null is the stop signal: run tests it on each pass and exits after its
    // current sleep, without being interrupted.
    if (thr!=null) 
      { thr=null;    // animation
       }
  }
  
public void run()
 { while (thr==Thread.currentThread())   // stop() met thr à null : le fil s'arrête
  {
   // The loop runs while this thread is still the one stored in thr. In mode 1 the phase ind
   // advances by 2 per frame, so one 360-unit triangle period takes 180 frames, about 5.4 s of
   // sleep plus drawing time. Other modes still repaint every frame so that drags show.
   if (mode==1) ind=ind+2;
   repaint();
   try {Thread.sleep(30);} catch (InterruptedException e) {}
 }} 
 
 
 void fond()   // dessin du fond de la feuille
  { h.setColor(bleu);  h.fillRect(0,0,width,height); 
    h.setColor(BG);  h.fillRect(2,2,width-4,height-4); 
    h.draw3DRect(10,10,width-20,height-20,false);
    h.setColor(bleu);
    vecteur(h,Xo,Yo,Xo+330,Yo,true);
    vecteur(h,Xo,Yo,Xo,Yo-130,true);    
    vecteur(h,Xoo,Yo,Xoo+200,Yo,true);
    vecteur(h,Xoo,Yo,Xoo,Yo-130,true);
    h.setColor(Color.lightGray);
    for(idx=1;idx<=1;idx++) h.drawLine(Xo,Yo-100*idx,Xo+300,Yo-100*idx);
    for(idx=1;idx<=3;idx++) h.drawLine(Xo+100*idx,Yo,Xo+100*idx,Yo-100);
    for(idx=1;idx<=1;idx++) h.drawLine(Xoo,Yo-100*idx,Xoo+200,Yo-100*idx);
    for(idx=1;idx<=2;idx++) h.drawLine(Xoo+100*idx,Yo,Xoo+100*idx,Yo-100); 
    
    h.setFont(fSS0); 
    h.setColor(bleu);
    h.drawString("u   (V)",Xo+8,54);  h.drawString("s",Xo+16,59);   // us
    h.drawString("u   (V)",Xoo+8,54);  h.drawString("s",Xoo+16,59);   // us 
    if (mode!=2) {h.drawString("u   (V)",Xo+300,Yo+15);
                  h.drawString("e",Xo+308,Yo+20);   // ue 
                  h.drawString("10",Xo+192,Yo+15);  
                  h.drawString("5",Xo+95,Yo+15);    }
    if (mode==2) {h.drawString("R (Ω)",Xo+305,Yo+15);
                  h.drawString("100",Xo+190,Yo+15);  
                  h.drawString("50",Xo+93,Yo+15);    }

    h.drawString("0",Xo,Yo+15);
    h.drawString("5",Xo-15,Yo-95);
    h.drawString("5",Xoo-15,Yo-95);
    h.drawString("0",Xoo,Yo+15);    
    h.drawString("0,1",Xoo+92,Yo+15);
    h.drawString("i   (A)",Xoo+180,Yo+15);    
    h.drawString("z",Xoo+185,Yo+20);   // iz


    h.setColor(bleu); h.fillRect(40,10,width-80,22);
    h.setFont(fSS1);
	fm=getFontMetrics(fSS1); // taille caractères en pixel
	h.setColor(Color.white);
	String texte="Stabilisation de tension par diode Zéner";
	// Centres the title inside the banner, which starts at x = 40 and is width-80 wide.
	int xloc=((width-80)-fm.stringWidth(texte))/2;
	h.drawString(texte,40+xloc,25);
 }	

 
 void diode(int XXs, int L2, int no)    //dessin diode + points creux
  { h.fillOval(XXs-4,Ys-4,8,8);
    h.fillOval(XXs-4,Ys+L2-4,8,8);
    
        
    Us = calcUs(Ue,R);       // calcul du courant dans la diode
    Iz = (Us-Uz)/Rz;
    // A negative current means the diode blocks. Clamping to zero puts the operating point on the
    // vertical branch of the characteristic.
    if (Iz<0) Iz=0;
    if (Iz==0) h.setColor(Color.lightGray); else h.setColor(vert);        // diode en vert quand elle conduit
    h.drawLine(XXs,Ys,XXs,Ys+L2);
    h.drawLine(XXs-10,Ys+L2/2-9,XXs+10,Ys+L2/2-9);
    h.drawLine(XXs+10,Ys+L2/2-9,XXs+10,Ys+L2/2-4);
    h.drawLine(XXs-10,Ys+L2/2+10,XXs+10,Ys+L2/2+10);
    h.drawLine(XXs,Ys+L2/2-10,XXs-10,Ys+L2/2+10);
    h.drawLine(XXs,Ys+L2/2-10,XXs+10,Ys+L2/2+10);
    h.drawString("DZ",XXs-28,Ys+L2/2+5);     

    vecteur(h,XXs,Ys+L2-21,XXs,Ys+L2-11,true);               //flèche iz
    h.drawString("i",XXs-18,Ys+L2-11);
    h.drawString("z",XXs-13,Ys+L2-6);     

    h.setColor(bleu);
    vecteur(h,XXs+22,Ys+L2-8,XXs+22,Ys+8,true);               //flèche us
    h.drawString("u",XXs+28,Ys+L2/2+5);
    h.drawString("s",XXs+35,Ys+L2/2+10);             
      
  }
 
  
 void schemas()    // dessins des schémas du montage
  { h.setColor(bleu);
    int L0=55,L1=110,L2=90;
    h.drawLine(Xs,Ys,Xs,Ys+L2);               // schéma source
    h.drawOval(Xs-13,Ys+L2/2-13,26,26);
    if (mode!=2) {h.setFont(fSS1);h.setColor(rouge);}
    vecteur(h,Xs-20,Ys+L2/2+15,Xs-20,Ys+L2/2-15,false);
    h.drawString("u",Xs-43,Ys+L2/2+5);
    h.drawString("e",Xs-35,Ys+L2/2+10);
    h.setFont(fSS0);h.setColor(bleu);
    h.drawLine(Xs,Ys,Xs+15,Ys);
    h.drawRect(Xs+15,Ys-7,25,14);
    h.drawString("Ro",Xs+20,Ys-10);
    h.drawLine(Xs+40,Ys,Xs+L1,Ys);
    h.drawLine(Xs,Ys+L2,Xs+L1,Ys+L2);

    diode(Xs+L0,L2,1);





    h.setColor(bleu);
    h.drawLine(Xs+L1,Ys,Xs+L1,Ys+L2/2-12);     // schéma charge
    h.drawRect(Xs+L1-7,Ys+L2/2-12,14,25);
    h.drawLine(Xs+L1,Ys+L2/2+13,Xs+L1,Ys+L2);   
    if (mode==2) {h.setFont(fSS1);h.setColor(rouge);}
    h.drawString("R",Xs+L1+12,Ys+L2/2+5);
    
    h.setFont(fSS0);
    h.setColor(bleu);
    vecteur(h,Xs+L1,Ys+L2-21,Xs+L1,Ys+L2-11,true);               // affichage courant de charge
    h.drawString("i",Xs+L1+8,Ys+L2-11);     

    
    h.setColor(rouge);                             // schéma équivalent
    h.drawLine(Xss,Ys,Xss,Ys+58);
    h.drawOval(Xss-13,Ys+17,26,26);
    vecteur(h,Xss-20,Ys+42,Xss-20,Ys+15,false);
    h.drawString("E",Xss-40,Ys+25);
    h.drawString("t",Xss-32,Ys+30);       
    h.drawRect(Xss-7,Ys+58,14,25);
    h.drawString("R",Xss-35,Ys+77);
    h.drawString("t",Xss-26,Ys+82);       

    h.drawLine(Xss,Ys+83,Xss,Ys+L2);
    h.drawLine(Xss,Ys,Xss+45,Ys);
    h.drawLine(Xss,Ys+L2,Xss+45,Ys+L2);

    diode(Xss+45,L2,2);


    h.drawString("Schéma du montage",Xs,Ys+L2+20);
    h.drawString("Schéma équivalent",Xss-25,Ys+L2+20);
  }       
  

 double calcUs(double UUe, double RR)   // calcul de la tension us
  { double EEt,RRt,iz, us;
    EEt = UUe*RR/(RR+R0);
    RRt = RR*R0/(R+R0);
    iz = (EEt-Uz)/(Rz+RRt);   // calcul du courant iz dans la diode
    us = Uz + Rz*iz;
    if (iz<0) {iz=0; us=EEt;}
    return us;
    }
  
  
void courbes()   // dessins des courbes caractéristiques
 { h.setColor(bleu);
    // Uemin is the input at which Et reaches Uz and the diode starts to conduct; for R = 100 Ω
    // that is 4.8·150/100 = 7.2 V. Uemax is the right end of the us(ue) curve.
    double Uemax=15, Uemin = Uz*(R+R0)/R;

    Us = calcUs(Ue,R);       // calcul du courant dans la diode
    Iz = (Us-Uz)/Rz;
    if (Iz<0) Iz=0;
    
    // The diode characteristic is drawn as two segments: vertical up to Uz at zero current, then
    // rising 15 px over 200 px (0.2 A).
    h.drawLine(Xoo,Yo,Xoo,Yo-convU(Uz));    
    h.drawLine(Xoo,Yo-convU(Uz),Xoo+200,Yo-convU(Uz)-15);    
    
    h.setColor(rouge);
    // The operating point's x is Iz·1000, one pixel per mA, the same scale as convI.
    h.fillOval(Xoo+(int)(Iz*1000)-4,Yo-convU(Us)-4 ,8,8);             // affichage du point de fonctionnement
    h.setFont(fSS1);
    h.drawString("P",Xoo+(int)(Iz*1000)+5,Yo-convU(Us)-5);
    h.setFont(fSS0);
     
    // Draws the load line, clipped at 130 px (6.5 V) and 200 px (0.2 A).
    lim_droite(h,Xoo,Yo,Ue,R,130,200);
           
 // réglages avec Ue=f(t)
   if (mode==1) 
    { h.setColor(Color.orange);
      // The orange bars mark the swept ranges: a vertical bar on the us axis between the outputs
      // at both bounds, and a horizontal bar on the ue axis between the bound pixels.
      double Us0min =  calcUs(Ue0min/K_U,R);
      double Us0max =  calcUs(Ue0max/K_U,R); 
      
      h.fillRect(Xo,Yo-convU(Us0max),5,convU(Us0max)-convU(Us0min));
      h.fillRect(Xo+Ue0min,Yo-5,Ue0max-Ue0min,5);
      
      Ue0min = Xcur[1][2];
      Ue0max = Xcur[2][2];    
      double Ac = Ue0max-Ue0min;
      
      // (2/π)·asin(sin x) is a triangle wave between -1 and 1 with a period of 360 in ind.
      // Dividing by 40 = 2·K_U turns the pixel midpoint plus swing into volts. At the peak the sum
      // is 2·Ue0max, giving Ue0max/20 (290 px → 14.5 V); at the trough it gives 170 px → 8.5 V.
      double compt = Ac*(2/Math.PI)*Math.asin(Math.sin(Math.PI*ind/180));      
      Ue = (Ue0max+Ue0min+ compt)/40.0;

      Us = calcUs(Ue,R);
      
      h.setColor(rouge);
      h.fillOval(Xo+convU(Ue)-4,Yo-convU(Us)-4 ,8,8);  
      h.drawLine(Xo+convU(Ue),Yo,Xo+convU(Ue),Yo-convU(Us));
      h.drawLine(Xo,Yo-convU(Us),Xo+convU(Ue),Yo-convU(Us)); 
      
      
    }   
  

 // courbe us = f(ue)
   if (mode!=2) 
    { h.setColor(bleu);
      // Below Uemin us = Et, which is proportional to ue; above it us is linear in ue. So two
      // straight segments, through (0,0), (Uemin, Uz) and (15 V, Usmax), draw the exact curve.
      double Usmax = calcUs(Uemax,R);
      h.drawLine(Xo,Yo,Xo+convU(Uemin),Yo-convU(Uz));
      h.drawLine(Xo+convU(Uemin),Yo-convU(Uz),Xo+convU(Uemax),Yo-convU(Usmax));
      
      h.setColor(rouge);
      h.fillOval(Xo+convU(Ue)-4,Yo-convU(Us)-4 ,8,8);
      h.drawLine(Xo+convU(Ue),Yo,Xo+convU(Ue),Yo-convU(Us));
      h.drawLine(Xo,Yo-convU(Us),Xo+convU(Ue),Yo-convU(Us));     
      h.setFont(fSS1);
      h.drawString("P",Xo+convU(Ue)+5,Yo-convU(Us)-5);
      h.setFont(fSS0);
    }   
    
     // courbe us = f(R)
   if (mode==2) 
    { int[] val = new int[301];
        for(idx=0;idx<=300;idx++) 
         {double Ri = idx/2;
          double Eti = Ue*Ri/(Ri+R0);
          double Rti = Ri*R0/(Ri+R0);
          double Izi = (Eti-Uz)/(Rz+Rti);   // calcul du courant iz dans la diode
          double Usi = Uz + Rz*Izi;
          if (Izi<0) {Izi=0; Usi=Eti;}          
          val[idx] = convU(Usi);
         }
        for(idx=0;idx<=299;idx++) h.drawLine(Xo+idx,Yo-val[idx],Xo+idx+1,Yo-val[idx+1]);
        h.setColor(rouge);
        // The marker uses a fixed 12 V source, the value mode 2 resets Ue to. This local Us
        // shadows the field only for the marker.
        double Us = calcUs(12,R);
        h.fillOval(Xo+(int)(2*R)-4,Yo-convU(Us)-4 ,8,8);         

      h.setFont(fSS1);
      h.drawString("P",Xo+(int)(2*R)+5,Yo-convU(Us)-5);
      h.setFont(fSS0);
     }           
   
 }


 /**
  * 20 px per volt, rounded to the nearest pixel.
  */
 int convU(double U) {return (int)Math.round(K_U*U);}  // conversion  tension ->  pixel
 /**
  * 1000 px per ampere, that is 1 px per mA, rounded.
  */
 int convI(double I) {int K_I = 1000; return (int)Math.round(K_I*I);}   // conversion  courant ->  pixel
   
   
   
   // affichage des valeurs des grandeurs électriques
 void courbes2()
 { h.setFont(fSS1); 
   val_Ue.setText("Ue = "+arrondi(Ue,1)+" V");  
   val_R.setText("R = "+(int)(R)+" \u03A9");
   val_Iz.setText("Iz = "+(int)(Iz*1000)+" mA");
   val_Us.setText("Us = "+arrondi(Us,2)+" V");   
    
    if (mode!=2) Regl.setText("Réglage de la tension d'entrée Ue");    
    else         Regl.setText("Réglage de la résistance de charge R");
 
    
 // curseur pour régler U  
   h.setColor(Color.gray);
   // The main track is always drawn, but its handle only outside mode 1. In mode 1 the two bound
   // handles, at offsets Xcur[1][2] and Xcur[2][2], take its place.
   h.draw3DRect(Xcur[0][0],Xcur[0][1],300,4,false); 
   if (mode!=1) curseur1i(h,Xcur[0][0],Xcur[0][1],300,5,Xcur[0][2],Color.gray,Color.lightGray,0);
 
 // curseurs réglages amont  
   if (mode==1)
    { h.drawImage(curs,Xcur[1][0]+Xcur[1][2]-5,Xcur[1][1]-3,this);  
      h.drawImage(curs,Xcur[2][0]+Xcur[2][2]-5,Xcur[2][1]-3,this);    
   }
 }
 
 
 void lim_droite(Graphics h, int x1, int y1, double UUe, double RR, int uMax, int iMax) //tracé d'une droite
   { double EEt,RRt;
     EEt = UUe*RR/(RR+R0);
     RRt = RR*R0/(R+R0);
     int Icc0 = convI(EEt/RRt);
     int EEt0 = convU(EEt);
     int dx1=0, dx2=Icc0, dy1=convU(EEt), dy2=0;
     // Example with R = 100 Ω and ue = 12 V: Et = 8 V = 160 px, so the line starts near (45 px,
     // 130 px). Icc = 240 px is cut to 200 px, where us = 8 - 33.3·0.2 ≈ 1.33 V, about 27 px.
     if (EEt0>uMax) {dx1 = (int)( (EEt0-uMax)*50/RRt); dy1=uMax;}
     if (Icc0>iMax) {dx2=iMax; dy2 = convU(EEt-RRt*0.2);}      
     h.drawLine(x1+dx1,y1-dy1,x1+dx2,y1-dy2);
    }
  
  public boolean select_X(int x, int y, int w, int hgt)  // sélection du curseur
    { Rectangle rect = new Rectangle(x,y,w,hgt);
      return rect.contains(sX,sY);
     }  

  void add_comp(Component component, Font ff, Color color, int x, int y, int w, int hgt)
    { component.setBounds(x,y,w,hgt); component.setFont(ff);component.setBackground(color);
      add(component); }   

    
  public void curseur1i(Graphics h, int xx,int yy,int lx,int ly,int curPos,Color col,Color col2,int rempl) 
	 {int lc, hc0,hc,dc,dhc;  // largeur curseur et marque, hauteur marque 0 et curseur
	  h.setColor(Color.lightGray);      //"bordure" trait de vue
	   traitEpais(xx+2,yy+2,xx+lx,yy+2);  
	  h.setColor(col2);                 // barre de fond 
	   h.fillRect(xx+2,yy,curPos,ly);                       
	  h.setColor(col);                   // trait de vie
	   if (rempl==0) traitEpais(xx+2,yy+4,xx+curPos,yy+4);
		     else traitEpais(xx+lx/2,yy+4,xx+curPos,yy+4);                  
      h.setColor(Color.darkGray);      // bord de la barre de fond
       h.drawRoundRect(xx,yy,lx,ly,2,2);
      lc=10; hc0=8;hc=11;dc=lc/2;dhc=3;
      int curX[] = new int[5],curY[] = new int[5];
      int xx0 = xx+curPos;
          // The pentagon is lc = 10 px wide, with its tip dhc = 3 px above the track and its base
          // hc-2 = 9 px below.
          curX[0]=xx0-dc;curX[1]=xx0;curX[2]=xx0+dc;curX[3]=xx0+dc;curX[4]=xx0-dc;
          curY[0]=yy;curY[1]=yy-dhc;curY[2]=yy;curY[3]=yy+hc-2;curY[4]=yy+hc-2; 
      h.setColor(Color.gray);                                         // marques 0, milieu et maxi
       h.drawLine(xx,yy+ly+2,xx,yy+ly+6);
       h.drawLine(xx+lx/2,yy+ly+2,xx+lx/2,yy+ly+6);
       h.drawLine(xx+lx,yy+ly+2,xx+lx,yy+ly+6);
          
      h.fillPolygon(curX,curY,5);      // curseur
      h.setColor(Color.darkGray);  
       h.drawPolygon(curX,curY,5);
    
      h.drawImage(curseur,xx+curPos-7,yy-3,this);
     }   
     
  String arrondi(double d,int decimals)   // arrondi à "decimals" chiffres, virgule décimale
    {int nbChiffres,valAbs=Math.abs((int)Math.round(d*Math.pow(10,decimals)));
     String s1=""+valAbs, s2, s="";
         nbChiffres=s1.length();
         while (nbChiffres<decimals)     // on complète l'écriture du nb de chiffres décimaux
          {s1="0"+s1;
           nbChiffres=s1.length();
          }
       s= s1.substring(0,nbChiffres-decimals);     //3.8456 -> s=3  et s2=8456
       if (nbChiffres-decimals==0)  s="0";         //0.8456 -> s=0  et s2=8456       
       s2 = s1.substring(nbChiffres-decimals,nbChiffres);
       if (d>=0) s=s+","+s2;         
       if (d <0) s="-"+s+","+s2;
       return s;
      }	   
      
  public void traitEpais(int x1,int y1,int x2,int y2) // simulation d'un trait épais en couleur
    { h.drawLine(x1,y1,x2,y2);
      if (Math.abs(x2-x1)>Math.abs(y2-y1))  
        { h.drawLine(x1,y1+1,x2,y2+1);
        }
      else
        {h.drawLine(x1+1,y1,x2+1,y2);
        }
     } 
     
 public void vecteur(Graphics h,int x1,int y1,int x2,int y2, boolean Epais)
  { if ((x2==0)||(y2==0)) return;
    double ouverture=0.3,longueur=10, dx=x2-x1, dy=y1-y2;    
      if (Epais) traitEpais(x1,y1,x2,y2);
      else
        h.drawLine(x1,y1,x2,y2);
    double angle= Math.atan2(dy, dx); 
    // Shafts shorter than 8 px in both directions get no head. Otherwise each of the two barbs is
    // 10 px long and 0.3 rad off the shaft.
    if ((Math.abs(x2-x1)<8)&&(Math.abs(y2-y1)<8)) return;   
    x1 = (int)(x2-longueur*Math.cos(angle+ouverture)+0.5);  y1 = (int)(y2+longueur*Math.sin(angle+ouverture)+0.5);
      if (Epais) traitEpais(x1,y1,x2,y2);
      else
        h.drawLine(x1,y1,x2,y2);
    x1 = (int)(x2-longueur*Math.cos(angle-ouverture)+0.5);  y1 = (int)(y2+longueur*Math.sin(angle-ouverture)+0.5);
      if (Epais) traitEpais(x1,y1,x2,y2);   
      else
        h.drawLine(x1,y1,x2,y2);
  }  
 
  /**
   * Both paint and update draw the whole frame into ima and copy it with one drawImage. Overriding
   * update skips AWT's default clearing of the screen before each of the frequent repaints.
   */
  public void paint(Graphics g) {update(g);} 
  public void update(Graphics g) 
  {fond();
   schemas();
   courbes();
   courbes2();
   g.drawImage(ima,0,0,this);
  }  
  
  
 int width=620, height=365;
 int Xo=35,Yo=170, Xoo=380;         // origine des coordonnées de u(t) et i(u)
 /**
  * Circuit values are in volts, ohms and amperes. Iz and Us are outputs, overwritten by diode and
  * courbes on each frame.
  */
 double R0=50, R=100, Uz=4.8, Rz=4, Iz, Ue=12,Us;    // paramètres du montage stabilisateur
 /**
  * Pixels per volt. It is also the divisor that turns slider pixels into Ue; the 40 in courbes is
  * twice this value.
  */
 double K_U = 20.0;
 int Xs=320,Ys=240,Xss=510;
 int mode=0;                      // sélection du mode (réglage sur Ue, sur R, etc.)
 int idx,sX,sY;
 /**
  * Each row is {x origin, y, handle offset in px}. Row 0 is the main slider (240 px = 12 V); rows
  * 1 and 2 are the lower and upper animation bounds, whose offsets match Ue0min and Ue0max.
  */
 int[][] Xcur =   {{Xo,Yo+27,240},{Xo,Yo+8,170},{ Xo,Yo+8,290} };     // caractéristiques curseurs
 /**
  * Index of the grabbed slider, 1 to 3; 10 means none is grabbed.
  */
 int choix=1;
 boolean aid=false;  
 
 Color bleu = new Color(10,73,136), noir = new Color(39,39,39);
 Color rouge = new Color(204,0,0), vert = new Color(00,128,128);
 Color BG = new Color(241,237,230);
 Color violet = new Color(128,0,128), violet2 = new Color(232,157,204), bleu2 = new Color(15,141,250);
 
 Image ima;
 Image curseur;
 Image curs;
 Image aide;
 
 Font fSS0, fSS1;
 Graphics g, h;
 Label val_Ue, val_Iz, val_Us, val_R, Regl, val_X;
 CheckboxGroup choixK;
 Checkbox choixK0, choixK1, choixK2;

 /**
  * Declared volatile so that the null set by stop is seen by the loop test in run.
  */
 volatile Thread thr = null;           // animation
 boolean anim=true;
 /**
  * Phase of the triangle wave. run advances it only in mode 1, and mode changes do not reset it.
  */
 int ind=0;
 /**
  * Animation bounds in slider pixels, that is 8.5 V and 14.5 V at 20 px per volt.
  */
 int Ue0min=170,Ue0max=290;
 FontMetrics fm;
 
} //class
