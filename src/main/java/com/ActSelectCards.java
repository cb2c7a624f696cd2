/*
 * Runs the card-picking screen for one tarot reading: it lays out one to five empty slots, a
 * face-down deck and a shuffle button, then deals a card into the next slot on each tap of the
 * deck. onCreate reads tarotid and spreadid, sizes the cards from the screen and builds the layout
 * through layoutSpread. A deck tap picks a card id from the stored history of recent draws and
 * saves it to that history, then flipCard moves the card to its slot and turns it face up. The
 * shared counters currentCard and flippedCount plus the isAnimating and isLocked flags set what
 * the deck, shuffle button, instruction text and last card do on a tap. Once every slot is filled,
 * tapping leads to ActReadCard.
 */
package com;

import app.promo.FontHolder;
import app.promo.GradientBackgrounds;
import app.promo.LocaleHelper;
import app.promo.RandomCards;
import app.promo.ScreenUtils;
import app.promo.SourceCache;
import app.promo.TarotDeck;
import app.promo.TextSizes;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tarot.love.money.career.R;

/**
 * Card-selection screen.
 */
public class ActSelectCards extends ActBaseDrawer
{
	/**
	 * Deck theme, read from the intent; ids 1 to 3 give the drawable name parts love, money and
	 * work.
	 */
	int tarotId=1;
	/**
	 * Number of cards in the spread, 1 to 5; it sizes the slot, label and drawable arrays.
	 */
	int spreadId=1;
	/**
	 * 1-based number of the next slot to fill; a value above spreadId means every card has been
	 * dealt.
	 */
	int currentCard=1;
	/**
	 * 1-based index of the next face in cardDrawables to reveal; it lags behind currentCard while
	 * a card is still moving.
	 */
	int flippedCount=1;
    /**
     * Face drawables by slot index, loaded when each card is dealt.
     */
    Drawable[] cardDrawables;
	RelativeLayout cardContainer;
	ImageView deckImage;
	ImageView[] slotViews;
	View[] slotLabels;
	/**
	 * Screen width divided by this gives the card width; set per spread in onCreate.
	 */
	float columnDivisor;
	View deckView;
	LayoutInflater inflater;
	/**
	 * True from the start of a card's move until its flip ends; it blocks the reading page and the
	 * shuffle.
	 */
	Boolean isAnimating=false;
	/**
	 * Set by the shuffle button and cleared as each dealt card returns to the deck.
	 */
	Boolean isLocked=false;  // Prevent animation overlap
	int cardWidth;
	int cardHeight;
	int actionBarHeight;
	int toolbarHeight;
	TextView instructionText;
	/**
	 * Deck view enlargement over a single card, applied in addDeck and setupCardBack.
	 */
	float cardScale;
	float flipScale;


    //---------------------------------------------------------------------------------
	//
	// Animation Mouvement et Flip du dos de la carte vers la face
	//
	//---------------------------------------------------------------------------------
	private void flipCard(final ImageView v, final TarotDeck deck) {
		
    	// Animation mouvement
        PropertyValuesHolder pvhMouveX = PropertyValuesHolder.ofFloat("translationX", 
        		-deckView.getX()+slotViews[currentCard-1].getX()+(slotViews[currentCard-1].getWidth()-cardWidth)/2);
        // Both offsets place the card, which starts on the deck's margins, over the slot's
        // position, centred in it. The slot is 1.2 card widths wide, so with cardWidth 270 the
        // slot is 324 wide and the card is shifted (324 - 270) / 2 = 27 pixels inward.
        PropertyValuesHolder pvhMouveY= PropertyValuesHolder.ofFloat("translationY", 
        			-deckView.getY()+slotViews[currentCard-1].getY()+(slotViews[currentCard-1].getHeight()-cardHeight)/2);
        // Gives the card the slot's tilt as it lands, plus a slight 10 degree lean on the X axis.
        PropertyValuesHolder pvhRot= PropertyValuesHolder.ofFloat("Rotation",  slotViews[currentCard-1].getRotation());
        PropertyValuesHolder pvhAngX= PropertyValuesHolder.ofFloat("RotationX",  10);
        ObjectAnimator mouveAnim = ObjectAnimator.ofPropertyValuesHolder(v, pvhMouveX,pvhMouveY,pvhRot,pvhAngX);

        // Animation du premier Flip 
        final ObjectAnimator flipFirstHalfViewAnim = ObjectAnimator.ofFloat(v, "rotationY", 90f);
        // The first half turns the card edge-on at 90 degrees, accelerating; the second half turns
        // it back to 0, decelerating.
        flipFirstHalfViewAnim.setInterpolator(new AccelerateInterpolator());

        // Animation du second Flip 
        final ObjectAnimator flipSecondHalfViewAnim = ObjectAnimator.ofFloat(v, "rotationY", 0f);
        flipSecondHalfViewAnim.setInterpolator(new DecelerateInterpolator());
        
        // Chargement de la nouvelle face
        cardDrawables[currentCard-1]=getResources().getDrawable(
        		TarotDeck.getCardDrawableId(this,
        		deck.cardIndex, prefs.getString("currentcardstyle", TarotDeck.getDeckName(tarotId))));
        
        // Enchainement des animations
        mouveAnim.addListener(new AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {
				// currentCard advances as soon as the move starts, so the instruction already
				// shows the next step while the card is still flying.
				currentCard++;
				isAnimating=true;
				refreshInstruction();
			}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) {
				// Chains the first half flip to run only after the move ends.
				flipFirstHalfViewAnim.setDuration(800).start();
			}
			@Override public void onAnimationCancel(Animator animation) {}
		});
        
        flipFirstHalfViewAnim.addListener(new AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {}
			@Override public void onAnimationRepeat(Animator animation) {}
			// At 90 degrees the card is edge-on and invisible, which is when the face is swapped
			// in. The back was set as background and the face as image, so the background must be
			// cleared or both show.
			@Override public void onAnimationEnd(Animator animation) {
				// Remove le fond de la carte pour ne laisser que le drawable en cours sinon les deux sont visibles !
				v.setBackground(null);
				// Affichage de la nouvelle face
				v.setImageDrawable(cardDrawables[flippedCount-1]);
				// Faces are taken in the order flips reach this point; moves and flips have fixed
				// durations, so that matches the order in which cards were dealt.
				flippedCount++;
				// Inversion de la carte
				v.setRotationY(-90f); 
				// Jumping to -90 lets the second half turn from the far edge to 0, so the face
				// turns into view instead of showing in mirror.
				flipSecondHalfViewAnim.setDuration(800).start();
			}
			@Override public void onAnimationCancel(Animator animation) {}
		});

        flipSecondHalfViewAnim.addListener(new AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) {
				// The card is at rest; reading-page taps are allowed again.
				isAnimating=false;
				if(currentCard>=spreadId){
					refreshInstruction();
				}
		        // Only after the last card lands does tapping that card open the reading page.
		        if (currentCard > spreadId && isAnimating==false && isLocked==false) {
					v.setOnClickListener(new View.OnClickListener() {
						@Override 
						public void onClick(View v) {
							openReadCard();
						}
					});
		        }
			}
			@Override public void onAnimationCancel(Animator animation) {}
		});

        mouveAnim.setInterpolator(new DecelerateInterpolator());
        // Starts the chain: 400 ms move, then two 800 ms half-flips, about 2 seconds per card.
        mouveAnim.setDuration(400).start();
    }


    //---------------------------------------------------------------------------------
	//
	// Anime un dos de carte hors de la pile puis l'y ramene
	// Effet de melange a partir de la pile
	// @param	 ImageView	v			[in]	Dos de carte a animer
	// @param	 int		delay		[in]	Delai de démarrage de l'animation
	// @param	 int		index		[in]	Rang de la carte (sens de depart pair/impair)
	//
	//---------------------------------------------------------------------------------
	private void animateDealCard(final ImageView v, int delay, final int index) {
		
		// The card flies up 1.1 card heights and sideways 0.7 card widths, left for even index and
		// right for odd, so the 22 cards fan out on both sides.
		float finalMarginX=cardWidth*0.7f;
		float finalMarginY=cardHeight*1.1f;
    	PropertyValuesHolder pvhMouveX = PropertyValuesHolder.ofFloat("translationX", index%2==0 ? -finalMarginX:finalMarginX);
        PropertyValuesHolder pvhMouveY = PropertyValuesHolder.ofFloat("translationY", -finalMarginY);
        final ObjectAnimator mouveAnim = ObjectAnimator.ofPropertyValuesHolder(v, pvhMouveX, pvhMouveY);
        

    	PropertyValuesHolder pvhMouveXParkOff = PropertyValuesHolder.ofFloat("translationX", 0);
    	PropertyValuesHolder pvhMouveYParkOff = PropertyValuesHolder.ofFloat("translationY", 0);
        final ObjectAnimator mouveParkOffAnim = ObjectAnimator.ofPropertyValuesHolder(v, pvhMouveXParkOff, pvhMouveYParkOff);
       
        
        mouveAnim.addListener(new AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {
				// Index 21 is the last of the 22 cards from createDeckStack; the deck image hides
				// while it is out. Every earlier card instead brings the deck back on top of the
				// cards added so far.
				if(index==21){
					deckView.setVisibility(View.INVISIBLE);
				}else{
					deckView.bringToFront();
				}
				
			}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) {
				// Each card holds its place for 1200 ms, then takes 1200 ms to return to the deck.
				mouveParkOffAnim.setStartDelay(1200);
				mouveParkOffAnim.setDuration(1200).start();
			}
			@Override public void onAnimationCancel(Animator animation) {}
		});
        mouveAnim.setInterpolator(new OvershootInterpolator());
        
        mouveParkOffAnim.addListener(new AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {
				
			}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) {
				// The returned card is taken off the container, so shuffling leaves no extra views
				// behind.
				cardContainer.removeView(v);
				v.setImageBitmap(null);
				v.destroyDrawingCache();
				// The deck reappears when the last card returns and is raised above the remaining
				// views.
				if(index==21){
					deckView.setVisibility(View.VISIBLE);
				}
				deckView.bringToFront();
				
				// Every returning card clears the lock set by the shuffle button.
				isLocked=false;
			}
			@Override public void onAnimationCancel(Animator animation) {}
		});

        mouveParkOffAnim.setInterpolator(new OvershootInterpolator());
        // Stagger from createDeckStack: card i starts i * 80 ms late, so card 21 starts at 1680 ms
        // and, after 1200 out, 1200 waiting and 1200 back, ends at 5280 ms.
        mouveAnim.setStartDelay(delay);

        mouveAnim.setDuration(1200).start();
    }
    
    /**
     * While cards remain, reads the string named tvpickcardinstructionslabel plus currentCard,
     * such as tvpickcardinstructionslabel2 for the second card; such a string must exist for each
     * step from 1 to spreadId. After the last card it returns the prompt to open the reading page.
     */
    private String getInstructionText(){
		return currentCard<=spreadId ? getString(
				getResources().getIdentifier("tvpickcardinstructionslabel"+String.valueOf(currentCard), "string", getPackageName())
				) : getString(R.string.tvopenreadingpage);
    }
    
    /**
     * Maps tarotId to the name part of the carddeck and cardback drawables; ids other than 1 to 3
     * fall back to love.
     */
    private String getDeckName(){
		String deckName="love";
		switch(tarotId){
			case 1: deckName="love"; break;
			case 2: deckName="money"; break;
			case 3: deckName="work"; break;
		}
		return deckName;
    }
    
    //---------------------------------------------------------------------------------
	//
	// Tirage au sort d'une carte a partir de l'historique
	// des cinq derniers tirages stocke dans les préférences
	//
	//---------------------------------------------------------------------------------
	private int pickCardId(){
		// Passes the history oldest first, lc5 to lc1. Keys never written default to
		// RandomCards.noCard.
		return RandomCards.randomCardExcluding(
				prefs.getInt("lc5", RandomCards.noCard),
				prefs.getInt("lc4", RandomCards.noCard),
				prefs.getInt("lc3", RandomCards.noCard),
				prefs.getInt("lc2", RandomCards.noCard),
				prefs.getInt("lc1", RandomCards.noCard));
	}

	/**
	 * Lit le titre d'une etape de la main courante (R.string
	 * cardholdertitle_spread{spread}_step{n}).
	 */
	private String getSpreadStepTitle(int stepNumber) {
		// Step titles are looked up by name, for example spread 3 step 2 reads
		// cardholdertitle_spread3_step2; the string must exist or getString fails on the missing
		// id.
		String key = "cardholdertitle_spread" + spreadId + "_step" + stepNumber;
		return getString(getResources().getIdentifier(key, "string", getPackageName()));
	}

	
	//---------------------------------------------------------------------------------
	//
	// Appel l'activité de lecture de carte
	// et passe les paramètres
	//
	//---------------------------------------------------------------------------------
	private void openReadCard(){
		// Reset de la détection d'un changement de style de carte
		editor.putBoolean("cardstylehaschanged", false);
		// commit writes at once, so ActReadCard sees the reset flag when it starts.
		editor.commit();
		// Ouverture de la page
		Intent openReadCardPage=new Intent(this, ActReadCard.class);
		// ActReadCard gets only the deck and spread ids; the cards drawn are passed through the
		// lc1 to lc5 history in the preferences.
		openReadCardPage.putExtra("tarotid", tarotId);
		openReadCardPage.putExtra("spreadid", spreadId);
		startActivity(openReadCardPage);
	}
	
	
	//---------------------------------------------------------------------------------
	//
	// Redimensionne et places la pile de cartes 
	// @param	 float	xMargin			[in]	Marge horizontal à gauche
	// @param	 float	yMargin			[in]	Marge verticale en haut
	//
	//---------------------------------------------------------------------------------
	private void addDeck(float xMargin, float yMargin){
		// The deck sits on the card container, whose margins put it at a fraction of the screen
		// width and of the height left under the action bar and toolbar.
		deckView = inflater.inflate(R.layout.tiledeckholder, null);
		cardContainer.addView(deckView);
		deckImage=(ImageView) cardContainer.findViewById(R.id.imagecarddeck);
		String deckName = getDeckName();
		int deckResId = getResources().getIdentifier(
				"carddeck" + deckName, "drawable", getPackageName());
		deckImage.setBackgroundResource(deckResId);
		
		// The deck is cardScale times a card; with cardWidth 270, sidex is (int) 318.6 = 318.
		int sidex = (int) (cardWidth * cardScale);
		int sidey = (int) (cardHeight * cardScale);
		deckView.getLayoutParams().width=sidex;
		deckView.getLayoutParams().height=sidey;
		MarginLayoutParams deckParams = (MarginLayoutParams) deckView.getLayoutParams();
		// Centres the deck on the fraction; at xMargin 0.5 on a 1080 wide screen the left margin
		// is 540 - 159 = 381.
		deckParams.leftMargin =(int) (screenWidth*xMargin-sidex/2);
		deckParams.topMargin =(int) ((screenHeight-actionBarHeight-toolbarHeight)*yMargin-sidey/2);
		deckView.setOnClickListener(new View.OnClickListener() {
			
			@Override public void onClick(View v) {
				// Only isLocked guards a deal, so the deck ignores taps while the shuffle cards
				// are out.
				if (!isLocked) {
				// Verifie s'il reste des cartes a tirer
		        if (currentCard <= spreadId) {
		        	// The new card back uses the deck's own margins, so flipCard's translation can
		        	// be measured from deckView.
		        	final ImageView v2=new ImageView(ActSelectCards.this);
		        	String deckName = getDeckName();
		        	int backResId = getResources().getIdentifier(
		        			"cardback" + deckName, "drawable", getPackageName());
		        	v2.setBackgroundResource(backResId);
		        	cardContainer.addView(v2);
		        	v2.getLayoutParams().width=cardWidth;
		        	v2.getLayoutParams().height=cardHeight;
		    		MarginLayoutParams cardParams = (MarginLayoutParams) v2.getLayoutParams();
		    		cardParams.leftMargin =(int) (screenWidth*xMargin-sidex/2);
		    		cardParams.topMargin =(int) ((screenHeight-actionBarHeight-toolbarHeight)*yMargin-sidey/2);
		    		v2.setLayoutParams(cardParams);

		    		// Attribution d'une carte a la volee .
		    		final int cardId=pickCardId(); 
		    		// The card is drawn before the history is saved, so this pick is excluded from
		    		// the next draws.
		    		final TarotDeck deck=new TarotDeck(cardId);
		    		saveCardHistory(cardId);
		    		// The face is read from TarotDeck.cardIndex and loaded inside flipCard before
		    		// the move starts.
		    		flipCard(v2, deck);
		        }else if (currentCard > spreadId && isAnimating==false && isLocked==false) {
		        	// With all cards placed and nothing moving, a deck tap opens the reading page
		        	// instead.
		        	openReadCard();    	 
		        }
				}
			}
		});
	}

	//---------------------------------------------------------------------------------
	//
	// Ajoute un slot (vide) d'attribution de carte et la cible associé 
	// @param	 int	position			[in]	Position de la carte	
	// @param	 float	xMargin				[in]	Marge horizontal à gauche
	// @param	 float	yMargin				[in]	Marge verticale en haut
	//
	//---------------------------------------------------------------------------------
	private void addSlot(int position, float xMargin, float yMargin){
		View slot = inflater.inflate(R.layout.tiletarotholder, null);
		cardContainer.addView(slot);
		ImageView imageSlot=(ImageView) slot.findViewById(R.id.imageCardBack);

		// Slots are 1.2 times a card on each side, leaving a margin round the dealt card.
		int slotWidth = (int) (cardWidth*1.2f); // largeur du slot
		imageSlot.getLayoutParams().width=slotWidth;
		imageSlot.getLayoutParams().height=(int) ((cardHeight)*1.2f);
		MarginLayoutParams slotParams = (MarginLayoutParams) imageSlot.getLayoutParams();
		// Centres the slot on the fraction of screen width and of the height below the bars.
		slotParams.leftMargin =(int) (screenWidth*xMargin-((cardWidth)*1.2f)/2);
		slotParams.topMargin =(int) ((screenHeight-actionBarHeight-toolbarHeight)*yMargin-((cardHeight)*1.2f)/2);
		slotViews[position]=imageSlot;

		View stepLabel = inflater.inflate(R.layout.tiletexttarotholder, null);
		cardContainer.addView(stepLabel);
		final TextView labelSlot=(TextView) stepLabel.findViewById(R.id.txtcardtarotholder);
		labelSlot.getLayoutParams().width=(int) (cardWidth*1.8f);
		// Slot positions are 0-based while step titles are 1-based.
		labelSlot.setText(getSpreadStepTitle(position+1));
		labelSlot.setTypeface(FontHolder.bodyFont);
		labelSlot.setTextSize(TextSizes.getTertiarySize(screenSizeKey));
		final MarginLayoutParams labelSlotParams = (MarginLayoutParams) labelSlot.getLayoutParams();
		// The label is 1.8 card widths, so it sits 0.3 card widths left of the slot's left edge to
		// stay centred; with cardWidth 270 that is 81 pixels.
		labelSlotParams.leftMargin =(int) (slotParams.leftMargin
				-((labelSlot.getLayoutParams().width-cardWidth*1.2f)/2f));
		// Lifts the label above the slot by a share of the screen height; a 1920 high screen uses
		// 100 and lifts it 19 pixels, a 1000 high one uses 50 and lifts it 20.
		int labelPaddingYDivisor = (screenHeight < 1100) ? 50 : (screenHeight < 1800) ? 80 : 100;
		labelSlotParams.topMargin =(int) (slotParams.topMargin-(screenHeight/labelPaddingYDivisor));
		// The line count is known only after layout, so the check runs posted; a wrapped label
		// moves up one line and needs requestLayout because its margins changed after layout.
		labelSlot.post(new Runnable() {
			@Override public void run() {
				if (labelSlot.getLineCount() > 1) {
					labelSlotParams.topMargin -= labelSlot.getLineHeight();
					labelSlot.requestLayout();
				}
			}
		});
		// Stored so layoutSpread can tilt the label together with its slot.
		slotLabels[position]=labelSlot;
	}
	
	
    //---------------------------------------------------------------------------------
	//
	// Place les slots, la pile et le bouton de melange
	// selon le spread
	//
	//---------------------------------------------------------------------------------
	private void layoutSpread(){
		// Positions are fractions of screen width and of the height below the bars. Each case adds
		// slots first, since rotateCard and tiltLabel need them, and the deck before the shuffle
		// button, which reads the deck's width. Spread ids outside 1 to 5 add nothing.
		switch (spreadId) {
		case 1:
			// One card
			addSlot(0, 0.5f, 0.3f);
			addDeck(0.5f, 0.7f);
			addShuffleButton(0.25f, 0.7f);	
			break;
		case 2:
			// Two cards
			addSlot(0, 0.2875f, 0.3f);
			addSlot(1, 0.7125f, 0.3f);
			
			rotateCard(slotViews[0], -10);
			tiltLabel(slotLabels[0], -10);
			rotateCard(slotViews[1], 10);
			tiltLabel(slotLabels[1], 10);
			
			addDeck(0.5f, 0.7f);
			addShuffleButton(0.25f, 0.7f);	
			break;


		case 3:
			// Triplet
			addSlot(0, 0.16f, 0.33333334f);
			addSlot(1, 0.5f, 0.35333332f);
			addSlot(2, 0.82f, 0.33333334f);
			
			rotateCard(slotViews[0], 10);
			tiltLabel(slotLabels[0], 10);
			rotateCard(slotViews[2], -10);
			tiltLabel(slotLabels[2], -10);
			
			addDeck(0.5f, 0.7f);
			addShuffleButton(0.25f, 0.7f);	
			break;

		case 4:
			// Four cards
			addSlot(0, 0.25f, 0.25f);
			addSlot(1, 0.75f, 0.75f);
			addSlot(2, 0.75f, 0.25f);
			addSlot(3, 0.25f, 0.75f);
			
		        rotateCard(slotViews[0], 10);
		        tiltLabel(slotLabels[0], 10);
		        rotateCard(slotViews[1], 10);
		        tiltLabel(slotLabels[1], 10);
		        rotateCard(slotViews[2], -10);
		        tiltLabel(slotLabels[2], -10);
		        rotateCard(slotViews[3], -10);
		        tiltLabel(slotLabels[3], -10);
		        
			addDeck(0.5f, 0.5f);
			addShuffleButton(0.25f, 0.5f);	
			break;

		case 5:
			// Five cards
			addSlot(0, 0.5f, 0.5f);
			addSlot(1, 0.2f, 0.5f);
			addSlot(2, 0.8f, 0.5f);
			addSlot(3, 0.5f, 0.7833333f);
			addSlot(4, 0.5f, 0.21666665f);
			

			addDeck(0.8f, 0.7833333f);
			addShuffleButton(0.25f, 0.7833333f);	
			break;

		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// The base class supplies contentFrame, navigationView, prefs, editor and the screen
		// metrics used below.
		super.onCreate(savedInstanceState);

		
		// Layout de la page
		 getLayoutInflater().inflate(R.layout.containerpickcards,contentFrame);
		 RelativeLayout pageLayout =(RelativeLayout) findViewById(R.id.pickcardlayout);
		 GradientBackgrounds.setGradientBackground(pageLayout,getResources().getColor(R.color.gradient_start),getResources().getColor(R.color.gradient_middle),getResources().getColor(R.color.gradient_end));
		 GradientBackgrounds.startImageScroll(pageLayout,Integer.valueOf(getString(R.string.background_scroll_setting)));
		// Activation de l'option actuelle dans le menu drawer
		navigationView.getMenu().findItem(R.id.nav_select_cards).setChecked(true);
		
		// Reception des paramètres de navigation
		Bundle extras = getIntent().getExtras();
		String currentSpreadLabel="";
		// Without extras both ids keep their default of 1, a single love card.
		if (extras!=null){
			tarotId=extras.getInt("tarotid");
			spreadId=extras.getInt("spreadid");
		}

		// Mise à jour des média issus des paramètres
		cardDrawables=new Drawable[spreadId];
		// All three arrays are sized to spreadId, indexed by 0-based slot position.
		slotViews=new ImageView[spreadId];
		slotLabels=new View[spreadId];
		
		// Lecture du titre de la page selon le spread
		switch (spreadId) {
		// Sets the card width divisor by spread, which computeSizes needs: 4 columns for one or
		// two cards, 5 for three or four, 6 for five.
		case 1: currentSpreadLabel= this.getString(R.string.spread_panel_card_title);columnDivisor = 4;break;
		case 2: currentSpreadLabel= this.getString(R.string.spread_2_cards_title);columnDivisor = 4;break;
		case 3: currentSpreadLabel= this.getString(R.string.spread_3_cards_title);columnDivisor = 5;break;
		case 4: currentSpreadLabel= this.getString(R.string.spread_4_cards_title);columnDivisor = 5;break;
		case 5: currentSpreadLabel= this.getString(R.string.spread_5_cards_title);columnDivisor = 6;break;
		}
		getSupportActionBar().setTitle(currentSpreadLabel);

		inflater = LayoutInflater.from(this);
		cardContainer =(RelativeLayout) this.findViewById(R.id.canvas1);
		instructionText=(TextView) findViewById(R.id.txtinstruction);
		instructionText.setTextSize(TextSizes.getPrimarySize(screenSizeKey));
		
		// Sizes must be computed before setupSpread places views with them, and refreshInstruction
		// shows the first step once layout exists.
		computeSizes();
		setupSpread();
		refreshInstruction();
	}

	private void rotateCard(View cardView, int angle) {
	    cardView.setRotation(angle);
	}

	/**
	 * Rotates the label like its slot and shifts its left margin by cardHeight times the cosine of
	 * 90 minus the angle's size. The shift goes right for a negative angle and left for a positive
	 * one.
	 */
	private void tiltLabel(View textView, int angle) {
	    textView.setRotation(angle);
	    MarginLayoutParams params = (MarginLayoutParams) textView.getLayoutParams();
	    int translationX = (int) (cardHeight * Math.cos(90 - Math.abs(angle)));
	    if (angle < 0) {
	        params.leftMargin += translationX;
	    } else {
	        params.leftMargin -= translationX;
	    }
	}
    
    /**
     * The toolbar height must be set before layout, since every vertical position subtracts
     * toolbarHeight.
     */
    private void setupSpread(){
        // Applique la hauteur calculee a la barre superieure
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.toolbarspreadcards);
        toolbar.getLayoutParams().height=toolbarHeight;
    	layoutSpread();
    }

    /**
     * Must run after columnDivisor is set in onCreate.
     */
    private void computeSizes(){
    	// Ajustement de la taille des cartes à la colone
    	cardWidth=(int) (screenWidth/columnDivisor);
    	// Keeps the card ratio of 55.76 wide to 100 high; on a 1080 wide screen with divisor 4,
    	// cardWidth is 270 and cardHeight is (int) 484.2 = 484.
    	cardHeight=(int) (cardWidth*100/55.76d);
    	actionBarHeight=ScreenUtils.getActionBarHeight(this);
        // Calculer la hauteur de la toolbar pour laisser la place à l'instruction
    	toolbarHeight=screenHeight/12;
    	
        // Agrandissement possible des cartes depuis la pile vers les slots
        cardScale=1.18f;
        flipScale=2.0f;
    }

    /**
     * Places a card back at the deck's margins offset by half the size difference between the
     * scaled deck and a card, so it is centred on the deck. With cardWidth 270 that is (318.6 -
     * 270) / 2 = 24 pixels.
     */
    private void setupCardBack(ImageView cardView, int x, int y) {
        // Configure la vue carte dos (activité de distribution des cartes)
        int backResId = getResources().getIdentifier(
            "cardback" + getDeckName(), "drawable", getPackageName());
        cardView.setBackgroundResource(backResId);
        cardView.getLayoutParams().width = cardWidth;
        cardView.getLayoutParams().height = cardHeight;

        MarginLayoutParams params = (MarginLayoutParams) cardView.getLayoutParams();
        params.leftMargin = (int) (x + (cardWidth * cardScale - cardWidth) / 2);
        params.topMargin = (int) (y + (cardHeight * cardScale - cardHeight) / 2);
        cardView.setLayoutParams(params);
    }

    /**
     * Puts 22 card backs on the deck and starts their staggered fan-out and return; the views
     * remove themselves when they come back.
     */
    private void createDeckStack() {
        // Obtenir les marges de la vue deckView
        MarginLayoutParams deckParams = (MarginLayoutParams) deckView.getLayoutParams();
        int left = deckParams.leftMargin;
        int top = deckParams.topMargin;
    
        // Creer 22 vues de carte (images back)
        for (int i = 0; i < 22; i++) {
            // Each view joins the container before setupCardBack, since its layout params are
            // created when it is added.
            ImageView cardView = new ImageView(this);
            cardContainer.addView(cardView);
    
            // Configure le dos avec les marges de deckView
            setupCardBack(cardView, left, top);
    
            // Lancer l'animation avec un decalage
            animateDealCard(cardView, i * 80, i);
        }
    }

    /**
     * Called when a move starts, when a flip ends and once in onCreate, so the text follows
     * currentCard.
     */
    private void refreshInstruction(){
    	instructionText.setText(getInstructionText());
        // Ajout de la détection d'interaction seulement après la dernière carte déposée
        if (currentCard > spreadId && isAnimating==false) {
			// The instruction text becomes a tap target only after the last card, and it still
			// checks the flags at tap time.
			instructionText.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {
					if (isAnimating==false && isLocked==false) {
						openReadCard();
					}
				}
			});
        }
    }

    /**
     * Reads deckView's width, so addDeck must run first for the same spread.
     */
    private void addShuffleButton(float xMargin, float yMargin){
    	View shuffleButton = inflater.inflate(R.layout.containershufflebutton, null);
    	cardContainer.addView(shuffleButton);
    	TextView shuffleButtonLabel= (TextView) cardContainer.findViewById(R.id.button_shuffle);
    	shuffleButtonLabel.setTextSize(TextSizes.getPrimarySize(screenSizeKey));
    	
        // measure(0, 0) measures the text at its own size, with no parent limit, before any layout
        // pass.
        final MarginLayoutParams buttonParams = (MarginLayoutParams) shuffleButtonLabel.getLayoutParams();
        // Mesure la taille de la vue pour obtenir ses dimensions actuelles
        shuffleButtonLabel.measure(0, 0); // Dimensions par défaut si elles ne sont pas encore définies
        // Utilise la largeur mesurée pour définir la marge gauche
        buttonParams.leftMargin = (int) (screenWidth*xMargin - (shuffleButtonLabel.getMeasuredWidth()/2)-(deckView.getLayoutParams().width/2)/2);
        // Centres the button on the fraction and shifts it left a further quarter of the deck
        // width.
        buttonParams.topMargin= (int) ((screenHeight-actionBarHeight-toolbarHeight)*yMargin-shuffleButtonLabel.getMeasuredHeight()/2);
        
    	shuffleButtonLabel.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				// A shuffle is allowed only with cards still to deal and nothing moving; isLocked
				// is set after the staggered animations are started, before any of them can end.
				if (isAnimating==false && isLocked==false) {
					if(currentCard<=spreadId){
						createDeckStack();
						isLocked=true;
					}
				}
			}
		});
    }
    
    
    //---------------------------------------------------------------------------------
	//
	// Stocke l'id de carte a la volée dans les préférences
	// @param	 int	cardId			[in]	Identifiant de la carte	
	//
	//---------------------------------------------------------------------------------
	private void saveCardHistory(int cardId){
		// Decalage de l'historique
		editor.putInt("lc5", prefs.getInt("lc4", RandomCards.noCard));
		// Each put reads the stored value, not the pending edit, so the history moves back one
		// place regardless of the order of the calls. With lc1 = 7 and lc2 = 3, saving 12 leaves
		// lc1 = 12, lc2 = 7 and lc3 = 3, and the old lc5 is dropped.
		editor.putInt("lc4", prefs.getInt("lc3", RandomCards.noCard)); 
		editor.putInt("lc3", prefs.getInt("lc2", RandomCards.noCard));
		editor.putInt("lc2", prefs.getInt("lc1", RandomCards.noCard));
		editor.putInt("lc1", cardId);
		// commit writes at once, so the next pickCardId reads this card as lc1.
		editor.commit();
	}

    
    /**
     * Back shows a confirm dialog instead of leaving the screen at once.
     */
    @Override
    public void onBackPressed() {
		Dialog dialogConfirmExit = new Dialog(this, R.style.AppThemeAlertDialog);
		dialogConfirmExit.setContentView(R.layout.dialog_exit);
		dialogConfirmExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogConfirmExit.setCancelable(true);
		dialogConfirmExit.setCanceledOnTouchOutside(true);
		
		LinearLayout panel=(LinearLayout) dialogConfirmExit.findViewById(R.id.dialog_panel);
		// The panel width is the screen width times the scale factor for this screen size class.
		int largeurRatio=(int) (screenWidth*TextSizes.getScaleFactor(screenSizeKey));
		android.view.ViewGroup.LayoutParams params = panel.getLayoutParams();
		params.width=largeurRatio;
		panel.setLayoutParams(params);

		Button buttonOk = (Button) dialogConfirmExit.findViewById(R.id.buttondialogok);
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// Ferme le dialogue
				dialogConfirmExit.dismiss();
				// Reset de la détection d'un changement de style de carte
				editor.putBoolean("cardstylehaschanged", false);
				editor.commit();
				
				// Goes back to ActSelectTarot with CLEAR_TOP, which drops any activities stacked
				// above it, then finishes this screen.
				Intent returnMainMenu = new Intent(ActSelectCards.this, ActSelectTarot.class);
				returnMainMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(returnMainMenu);
				finish();
			}
		});
		Button buttonCancel = (Button) dialogConfirmExit.findViewById(R.id.buttondialogcancel);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// Ferme le dialogue
				dialogConfirmExit.dismiss();
			}
		});
		 dialogConfirmExit.show();
		 TextView titleText=(TextView) dialogConfirmExit.findViewById(R.id.txtexitalerttitle);
		 titleText.setTextSize(TextSizes.getNonarySize(screenSizeKey));
		 buttonOk.setTextSize(TextSizes.getNonarySize(screenSizeKey));
		 buttonCancel.setTextSize(TextSizes.getNonarySize(screenSizeKey));
    }

	@Override
	public void onResume() {
		// Makes sure SourceCache is loaded for the stored language, or the default one, each time
		// the screen comes back into view.
		super.onResume();
		SourceCache.ensureLoaded(prefs.getString("languagelocale", LocaleHelper.getLanguageOrDefault()));
	}
    
}
