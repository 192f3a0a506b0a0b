/*
 * Runs a Feistel network over a 32-bit pair with per-round subkeys, two final whitening subkeys
 * and four S-box rows.
 */
package crypto2;

public class Feistel {

    // Runs the Feistel rounds on one block; for decryption the subkeys are used in reverse order.
    public static void feistelRounds(int left, int right, boolean encrypt, int rounds, int []k, int sbox [][], int []out){
        // For 18 subkeys and 16 rounds, decryption uses k[17] down to k[2] per round, then k[1]
        // and k[0] for whitening.
        if (!encrypt){
            reverseArray(k);
        }
        int temp=0;

        for (int i=0;i<rounds;i++){
            temp = left ^ k[i];
            left = right ^ feistelRound(temp, sbox);
            right = temp;
        }

        left ^= k[k.length-2];
        right ^= k[k.length-1];

        if (!encrypt){
            // Reverses back so k ends as it was passed in.
            reverseArray(k);
        }
        out[0] = right;
        out[1] = left;
    }
    private static void reverseArray(int []in){
        int temp;
        for (int i=0; i<in.length/2;i++){
            temp=in[i];
            in[i]=in[in.length-i-1];
            in[in.length-i-1] = temp;
        }
    }

    private static int feistelRound(int input, int sbox[][]){
        // The >>>24 shift yields 0..255 with no sign extension, so each row needs 256 entries.
        int result = sbox[0][input>>>24] + sbox[1][(input>>>16)&0xFF];
        result = result ^ sbox[2][(input>>>8)&0xFF];
        result += sbox[3][input&0xFF];
        return result;
    }
}
